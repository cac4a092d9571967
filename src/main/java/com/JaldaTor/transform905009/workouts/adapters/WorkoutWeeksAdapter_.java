/*
 * Adds view wiring to the weeks adapter and its rows. ItemView_ registers itself on its own
 * OnViewChangedNotifier when constructed. onFinishInflate inflates item_workout_week into the row
 * once and then notifies, which runs onViewChanged to look up the three child views by id. build
 * calls onFinishInflate itself because the row is created in code rather than from XML.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.AcceleratorCircleCounts;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutWeeksAdapter_
    extends WorkoutWeeksAdapter {

    private Context context_;

    public static WorkoutWeeksAdapter_ getInstance_(Context context) {
        return new WorkoutWeeksAdapter_(context);
    }

    private WorkoutWeeksAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Swaps the stored context; init_ is empty here, so nothing else is rebuilt.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static final class ItemView_
        extends ItemView
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public ItemView_(Context context) {
            super(context);
            init_();
        }

        public static ItemView build(Context context) {
            ItemView_ instance = new ItemView_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The guard stops a second onFinishInflate call from inflating the layout again and
            // adding duplicate children.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.item_workout_week, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Temporarily makes this row's notifier the current one so the registration attaches
            // to it. Restoring the previous notifier afterwards keeps other views under
            // construction bound to their own notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // These ids must exist in item_workout_week; otherwise the fields stay null and
            // WorkoutWeeksAdapter.ItemView.bind fails.
            mWeekName = hasViews.internalFindViewById(R.id.workout_week_name);
            mCurrentWeek = hasViews.internalFindViewById(R.id.workout_week_indicator);
            mCircleCounts = hasViews.internalFindViewById(R.id.workout_week_dots);
        }

    }

}
