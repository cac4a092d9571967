/*
 * Creates WorkoutTimerMovementsAdapter instances through a private constructor and a static
 * factory, and supplies ItemView_, which inflates the timer movement row layout and fills the
 * row's view fields by id. Each ItemView_ registers itself with its own notifier when constructed;
 * build then calls onFinishInflate, which inflates once and notifies, so onViewChanged looks up
 * every child view before the row is returned. ItemView.bind and setCompleted use those fields
 * directly, so rows must come from build, as onCreateItemView does.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutTimerMovementsAdapter_ extends WorkoutTimerMovementsAdapter {

    private Context context_;

    private WorkoutTimerMovementsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static WorkoutTimerMovementsAdapter_ getInstance_(Context context) {
        return new WorkoutTimerMovementsAdapter_(context);
    }

    /**
     * Only context_ changes; the superclass context, used by onCreateItemView and by onItemClick
     * to start the detail screen, stays the one passed at construction.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static final class ItemView_
            extends ItemView
            implements HasViews, OnViewChangedListener {

        private boolean alreadyInflated_ = false;

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public ItemView_(Context context) {
            super(context);
            init_();
        }

        public static ItemView build(Context context) {
            ItemView_ instance = new ItemView_(context);
            // Needed because a row made in code is not inflated from XML, so the framework would
            // not call onFinishInflate for it.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The flag allows the inflate and notify step only once per instance.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.timer_movement_row_item, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // This row's notifier is made current just for the registration, then the previous one
            // is restored.
            OnViewChangedNotifier previousNotifier =
                    OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // If an id is missing from the inflated layout, findViewById returns null and the
            // later bind or setCompleted call fails on that field.
            mllDisable = (RelativeLayout) hasViews.internalFindViewById(R.id.movement_row_container);
            mIvVideo = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.workout_video_icon);
            mTvTitle = (TextView) hasViews.internalFindViewById(R.id.workout_title);
            mTvSubTitle = (TextView) hasViews.internalFindViewById(R.id.workout_sub_title);
            detailTextView = (TextView) hasViews.internalFindViewById(R.id.detailTextView);
            mImageView = (ImageView) hasViews.internalFindViewById(R.id.complete_image_view);
            mIvComplete = (LinearLayout) hasViews.internalFindViewById(R.id.iv_complete_container);
        }
    }
}
