/*
 * Subclass of StatsView that inflates its layout and binds its child views. Each constructor
 * registers the view with its own OnViewChangedNotifier. onFinishInflate inflates
 * stats_progress_layout into the view and fires that notifier. onViewChanged then binds the title,
 * percentage, bar, streak and meals views and calls init(). The build factories call
 * onFinishInflate themselves for instances made in code.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatsView_ extends StatsView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice. onFinishInflate can be reached from build() and also from
     * normal layout inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public StatsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StatsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public StatsView_(Context context, WorkoutSection section) {
        super(context, section);
        init_();
    }

    /**
     * A bare constructor leaves the child views unbound. These factories force inflation so the
     * result is ready for setData.
     */
    public static StatsView build(Context context, WorkoutSection section) {
        StatsView_ instance = new StatsView_(context, section);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the card's children under this view, so the findViewById lookups below can find
            // them.
            inflate(getContext(), R.layout.stats_progress_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, even when the guard skips inflation.
        super.onFinishInflate();
    }

    /**
     * The temporary swap makes registration land on this view's own notifier and then restores the
     * one that was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static StatsView build(Context context, AttributeSet attrs) {
        StatsView_ instance = new StatsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StatsView build(Context context,
                                         AttributeSet attrs, int defStyleAttr) {
        StatsView_ instance = new StatsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvStatsTitle = (TextView) hasViews.internalFindViewById(R.id.stats_title);
        mTvStatsProgressPercentage = (TextView) hasViews.internalFindViewById(R.id.stats_progress_percentage);
        mRoundCornerProgressBar = (RoundCornerProgressBar) hasViews.internalFindViewById(R.id.stats_progress_bar);
        mStatsCurrentSteak = (TextView) hasViews.internalFindViewById(R.id.stats_current_steak);
        mStatsTvMealsPerDay = (TextView) hasViews.internalFindViewById(R.id.statsTvMealsPerDay);
        // Runs after all fields are bound, because init() uses the progress bar.
        init();
    }

}
