/*
 * Provides the concrete adapter and row view for MovementDetailAdapter. The adapter is created
 * only through getInstance_, and rebind swaps the stored context; init_ does nothing here. Each
 * ItemView_ registers itself with its own notifier when constructed. build then calls
 * onFinishInflate, which inflates item_workout_row into the row once and fires the notifier. That
 * runs onViewChanged, which looks up the child views and stores them in the inherited fields.
 * Registration must come before inflation, or the fields would stay null.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovementDetailAdapter_ extends MovementDetailAdapter {
    private Context context_;

    /**
     * Private, so getInstance_ is the only way to create the adapter.
     */
    private MovementDetailAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MovementDetailAdapter_ getInstance_(Context context) {
        return new MovementDetailAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public final static class ItemView_ extends ItemView
            implements HasViews, OnViewChangedListener {

        /**
         * Guards against inflating twice if onFinishInflate runs again after build has already
         * called it.
         */
        private boolean alreadyInflated_ = false;

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public ItemView_(Context context) {
            super(context);
            init_();
        }

        public static ItemView build(Context context) {
            ItemView_ instance = new ItemView_(context);
            // The row is created in code rather than by a layout inflater, so nothing else would
            // trigger inflation and field lookup.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.item_workout_row, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // The notifier is swapped in only long enough to register this view, then the previous
            // one is restored so unrelated registrations go where they were going before.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        /**
         * Unchecked cast to whatever type the caller expects; findViewById returns null when the
         * id is not in this row.
         */
        public <T extends View> T internalFindViewById(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Each cast throws ClassCastException if item_workout_row declares a different view
            // type for that id.
            mIvWorkoutVideo = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.workout_video_icon);
            mTvWorkoutTitle = (TextView) hasViews.internalFindViewById(R.id.workout_title);
            mTvWorkoutSubTitle = (TextView) hasViews.internalFindViewById(R.id.workout_sub_title);
            mLinerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.im_workout_complete_movement);
            detailTextView = (TextView) hasViews.internalFindViewById(R.id.detailTextView);
            mImageView = (ImageView) hasViews.internalFindViewById(R.id.complete_image_view);
        }
    }
}
