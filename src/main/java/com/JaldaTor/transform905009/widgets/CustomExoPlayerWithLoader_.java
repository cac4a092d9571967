/*
 * Inflates the common_expo_player layout into this view, binds the parent's view fields and icon
 * clicks, and then calls init. The constructors register this instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged. The static build methods construct an instance and call onFinishInflate
 * themselves for use from code, while XML inflation reaches it through the framework.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.JaldaTor.transform905009.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.wang.avi.AVLoadingIndicatorView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomExoPlayerWithLoader_
    extends CustomExoPlayerWithLoader
    implements HasViews, OnViewChangedListener
{

    /**
     * Limits inflation to one time per instance, even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomExoPlayerWithLoader_(Context context) {
        super(context);
        init_();
    }

    public CustomExoPlayerWithLoader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomExoPlayerWithLoader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CustomExoPlayerWithLoader build(Context context) {
        CustomExoPlayerWithLoader_ instance = new CustomExoPlayerWithLoader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_expo_player, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this instance's notifier only for the registration call, then restores the previous
     * one so that other registrations are not redirected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CustomExoPlayerWithLoader build(Context context, AttributeSet attrs) {
        CustomExoPlayerWithLoader_ instance = new CustomExoPlayerWithLoader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomExoPlayerWithLoader build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomExoPlayerWithLoader_ instance = new CustomExoPlayerWithLoader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before init runs, because init and the click handlers below read these
        // fields.
        mMainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.main_media_frame));
        mZoomInOut = ((ImageView) hasViews.internalFindViewById(R.id.exo_zoom_in_icon));
        mFullScreen = ((ImageView) hasViews.internalFindViewById(R.id.exo_fullscreen_icon));
        mExoPlayerView = ((PlayerView) hasViews.internalFindViewById(R.id.exo_player));
        mProgressDialog = ((AVLoadingIndicatorView) hasViews.internalFindViewById(R.id.progress_bar));
        // Click handlers are attached only to icons that exist in the layout.
        if (mZoomInOut != null) {
            mZoomInOut.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomExoPlayerWithLoader_.this.toggleZoom();
                }

            });
        }
        if (mFullScreen != null) {
            mFullScreen.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomExoPlayerWithLoader_.this.toggleFullScreen();
                }

            });
        }
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own subtree for the id.
        return findViewById(id);
    }

}
