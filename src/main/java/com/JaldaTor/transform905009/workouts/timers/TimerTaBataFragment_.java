/*
 * Creates the Tabata fragment with its WorkoutSection stored in the arguments bundle, and wires
 * its lifecycle to the androidannotations view-binding API. onCreate reads the arguments, fetches
 * the user session and calls initBeforeView, all before the superclass onCreate runs.
 * onViewCreated then notifies the registered listener, which is this fragment's own onViewChanged.
 * That step looks up the views, attaches the click handlers and calls init, so init runs only once
 * a view exists. onDestroyView drops every bound view reference.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimerTaBataFragment_ extends TimerTaBataFragment implements HasViews, OnViewChangedListener {
    /**
     * Bundle key for the section. The builder and injectFragmentArguments_ each use the same
     * literal, so both must change together.
     */
    public static final String M_WORKOUT_SECTION_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimerTaBataFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the duration of init_, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TimerTaBataFragment_.FragmentBuilder_ builder() {
        return new TimerTaBataFragment_.FragmentBuilder_();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass returns no view.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }

        return this.contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which ends by calling init, so init never runs before the
        // views are bound.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null and the bound fields no longer point into
        // the destroyed layout.
        this.contentView_ = null;
        this.mTvCurrentMovementTitle = null;
        this.mTvWorkoutType = null;
        this.mTvTimerStatus = null;
        this.mTvTimerSlot = null;
        this.mTvTimerTotal = null;
        this.mTvRoundCount = null;
        this.mTimerStartStopBtn = null;
        this.mTvRoundInfo = null;
        this.mLlTimeUpDownContainer = null;
        this.mLlTitleContainer = null;
        this.mTvModify = null;
    }

    /**
     * Order matters: the arguments must be injected before initBeforeView, which reads
     * mWorkoutSection at once.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectFragmentArguments_();
        this.mUserSession = UserSessionImpl_.getInstance_(this.getActivity());
        this.initBeforeView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        // Without this key, mWorkoutSection stays null and initBeforeView fails on its first use
        // of it, so instances should come from the builder.
        if (args_ != null && args_.containsKey("serializable_object")) {
            this.mWorkoutSection = (WorkoutSection)args_.getSerializable("serializable_object");
        }

    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged checks the
        // clickable views for null before wiring them.
        return this.contentView_ == null?null:this.contentView_.findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        this.mTvCurrentMovementTitle = (TextView)hasViews.internalFindViewById(R.id.tv_current_movement_title);
        this.mTvWorkoutType = (TextView)hasViews.internalFindViewById(R.id.tv_workout_type);
        this.mTvTimerStatus = (TextView)hasViews.internalFindViewById(R.id.tv_timer_status);
        this.mTvTimerSlot = (TextView)hasViews.internalFindViewById(R.id.tv_sub_timer_slot);
        this.mTvTimerTotal = (TextView)hasViews.internalFindViewById(R.id.tv_timer_total);
        this.mTvRoundCount = (TextView)hasViews.internalFindViewById(R.id.tv_timer_round_count);
        this.mTimerStartStopBtn = (TextView)hasViews.internalFindViewById(R.id.tv_timer_start);
        this.mTvRoundInfo = (TextView)hasViews.internalFindViewById(R.id.tv_round_info_container);
        this.mLlTimeUpDownContainer = (LinearLayout)hasViews.internalFindViewById(R.id.ll_timer_up_down_container);
        this.mLlTitleContainer = (LinearLayout)hasViews.internalFindViewById(R.id.ll_round_title_container);
        this.mTvModify = (TextView)hasViews.internalFindViewById(R.id.modify);
        if(this.mTimerStartStopBtn != null) {
            this.mTimerStartStopBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerTaBataFragment_.this.startProgram();
                }
            });
        }

        if(this.mTvWorkoutType != null) {
            this.mTvWorkoutType.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerTaBataFragment_.this.onIntensityClick();
                }
            });
        }

        if(this.mTvModify != null) {
            this.mTvModify.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerTaBataFragment_.this.playAlternateVideo();
                }
            });
        }

        this.init();
    }

    /**
     * Used by newInstance. build sets the collected arguments on a new subclass instance, which
     * gives the fragment its lifecycle wiring.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<TimerTaBataFragment_.FragmentBuilder_, TimerTaBataFragment> {
        public FragmentBuilder_() {
        }

        public TimerTaBataFragment_.FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            this.args.putSerializable("serializable_object", mWorkoutSection);
            return this;
        }

        public TimerTaBataFragment build() {
            TimerTaBataFragment_ fragment_ = new TimerTaBataFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
