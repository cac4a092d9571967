/*
 * Creates WorkoutSectionsAdapter instances through a private constructor and a static factory, and
 * supplies ItemView_, which inflates the section row layout and fills the row's view fields by id.
 * Constructing an ItemView_ registers it with its own notifier; build then calls onFinishInflate,
 * which inflates once and notifies, running onViewChanged to look up each child view.
 * ItemView.bind uses those fields directly, so rows must come from build, as onCreateItemView
 * does.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutSectionsAdapter_ extends WorkoutSectionsAdapter {

    private Context context_;

    private WorkoutSectionsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static WorkoutSectionsAdapter_ getInstance_(Context context) {
        return new WorkoutSectionsAdapter_(context);
    }

    /**
     * Only context_ changes; the context kept by the superclass for building rows stays the one
     * passed at construction.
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
            // Called here because a view made in code is not inflated from XML, so the framework
            // would not call onFinishInflate on it.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The flag limits inflating and notifying to once per instance.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.workout_sections_item, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registration goes to whichever notifier is current, so this notifier is swapped in
            // just for the call and the previous one is put back.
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
            mllSectionContainer = (LinearLayout) hasViews.internalFindViewById(R.id.workout_section_container);
            mTvSectionName = (TextView) hasViews.internalFindViewById(R.id.tv_section_name);
            mTvSectionDescription = (TextView) hasViews.internalFindViewById(R.id.tv_section_description);
            mTvIntensity = (TextView) hasViews.internalFindViewById(R.id.tv_section_intensity);
            mImStart = (ImageView) hasViews.internalFindViewById(R.id.im_start_workout);
            mLlTitleContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_start_workout);
        }
    }
}
