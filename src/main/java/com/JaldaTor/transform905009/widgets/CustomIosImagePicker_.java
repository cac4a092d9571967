/*
 * Adds view binding to CustomIosImagePicker through the AndroidAnnotations view API: each
 * constructor registers this object with its own OnViewChangedNotifier, and onFinishInflate
 * inflates common_bottom_sheet_image_picker into the view once and fires that notifier. The
 * notification runs onViewChanged, which looks up the preview row and the camera, gallery and
 * cancel views and routes their clicks to the parent's action methods. The build factories
 * construct an instance and call onFinishInflate directly, so a picker created in code comes back
 * with its layout and listeners in place.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomIosImagePicker_ extends CustomIosImagePicker implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomIosImagePicker_(Context context) {
        super(context);
        init_();
    }

    public CustomIosImagePicker_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomIosImagePicker_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CustomIosImagePicker build(Context context) {
        CustomIosImagePicker_ instance = new CustomIosImagePicker_(context);
        // Called here because no XML inflater calls it for a view built in code; without it the
        // layout and click handlers are never set up.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_bottom_sheet_image_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier, so the registration lands on this
        // instance's notifier; restoring the previous one leaves any outer registration in
        // progress undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller picks T, so a mismatched type fails with ClassCastException
        // at the call site.
        return (T) findViewById(id);
    }

    public static CustomIosImagePicker build(Context context, AttributeSet attrs) {
        CustomIosImagePicker_ instance = new CustomIosImagePicker_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomIosImagePicker build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomIosImagePicker_ instance = new CustomIosImagePicker_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mTvImagePreview is kept for show(Object); the other three views are needed only to
        // attach listeners.
        mTvImagePreview = (TextView) hasViews.internalFindViewById(R.id.bottom_sheet_image_preview);
        View view_takePicture = hasViews.internalFindViewById(R.id.bottom_sheet_image_picker_photo_camera);
        View view_photoGallery = hasViews.internalFindViewById(R.id.bottom_sheet_image_picker_photo_gallery);
        View view_cancel = hasViews.internalFindViewById(R.id.bottom_sheet_image_picker_cancel);

        // Each listener is set only if the layout contains that id, so a missing view simply gets
        // no action.
        if (view_takePicture != null) {
            view_takePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomIosImagePicker_.this.takePicture();
                }
            });
        }

        if (mTvImagePreview != null) {
            mTvImagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomIosImagePicker_.this.preview();
                }
            });
        }

        if (view_photoGallery != null) {
            view_photoGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomIosImagePicker_.this.photoGallery();
                }
            });
        }

        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomIosImagePicker_.this.cancel();
                }
            });
        }
    }

}
