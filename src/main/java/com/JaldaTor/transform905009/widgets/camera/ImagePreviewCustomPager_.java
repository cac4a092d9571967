/*
 * Completes ImagePreviewCustomPager: it inflates the pager layout into itself, binds the pager and
 * arrow views, wires the arrow clicks and then calls init. Each constructor registers the instance
 * as a listener on its own notifier. onFinishInflate inflates the layout once and fires that
 * notifier, which runs onViewChanged. The build factories cover views created in code, which do
 * not get onFinishInflate from an inflater, by calling it themselves.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePreviewCustomPager_
    extends ImagePreviewCustomPager
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so only this view's onViewChanged is triggered.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImagePreviewCustomPager_(Context context) {
        super(context);
        init_();
    }

    public ImagePreviewCustomPager_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImagePreviewCustomPager_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view built in code does not receive it from a
     * layout inflater.
     */
    public static ImagePreviewCustomPager build(Context context) {
        ImagePreviewCustomPager_ instance = (ImagePreviewCustomPager_) new ImagePreviewCustomPager_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view first, and only then is the notifier fired, so
            // the lookups in onViewChanged can find the child views.
            inflate(getContext(), R.layout.image_preview_custom_pager, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register, then puts the previous
        // one back, so registrations made by other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast returns whatever view type the caller assigns the result to.
        return ((T) findViewById(id));
    }

    public static ImagePreviewCustomPager build(Context context, AttributeSet attrs) {
        ImagePreviewCustomPager_ instance = (ImagePreviewCustomPager_) new ImagePreviewCustomPager_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImagePreviewCustomPager build(Context context, AttributeSet attrs, int defStyleAttr) {
        ImagePreviewCustomPager_ instance = (ImagePreviewCustomPager_) new ImagePreviewCustomPager_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The arrow listeners are only attached when the arrows exist. mViewPager is not checked,
        // and init uses it.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.images_pager));
        mArrowRight = ((ImageView) hasViews.internalFindViewById(R.id.pager_right_arrow));
        mArrowLeft = ((ImageView) hasViews.internalFindViewById(R.id.pager_left_arrow));
        if (mArrowLeft != null) {
            mArrowLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImagePreviewCustomPager_.this.onLeftArrowClick();
                }
            });
        }
        if (mArrowRight != null) {
            mArrowRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImagePreviewCustomPager_.this.onRightArrowClick();
                }
            });
        }
        // init runs last because it needs mViewPager to be bound already.
        init();
    }

}
