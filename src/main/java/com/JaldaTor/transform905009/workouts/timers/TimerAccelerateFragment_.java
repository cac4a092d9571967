/*
 * Extends TimerAccelerateFragment with the view and argument wiring built on the
 * androidannotations builder and notifier types. onCreate reads the WorkoutSection from the
 * arguments, obtains the user session, and runs initBeforeView; onCreateView then inflates the
 * layout. onViewCreated triggers onViewChanged, which looks up the widgets, attaches click
 * handlers, and calls init, and onDestroyView releases the views again. The nested builder stores
 * the section as a Serializable argument, so it is restored when Android recreates the fragment.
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

public final class TimerAccelerateFragment_ extends TimerAccelerateFragment implements HasViews, OnViewChangedListener {

    public final static String M_WORKOUT_SECTION_ARG = "serializable_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ runs so that
        // registerOnViewChangedListener attaches this fragment to it; the previous notifier is
        // then restored for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why onViewChanged
        // checks each lookup for null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating timer_tabata_body when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and widget references lets the destroyed view hierarchy be released
        // while the fragment itself stays alive.
        contentView_ = null;
        mTvCurrentMovementTitle = null;
        mTvWorkoutType = null;
        mTvTimerStatus = null;
        mTvTimerSlot = null;
        mTvTimerTotal = null;
        mTvRoundCount = null;
        mTimerStartStopBtn = null;
        mTvRoundInfo = null;
        mLlTimeUpDownContainer = null;
        mLlTitleContainer = null;
        mTvModify = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments must be injected before initBeforeView, which dereferences mWorkoutSection;
        // without the argument the field stays null and that call fails.
        injectFragmentArguments_();
        // Uses getActivity, so the fragment must be attached to an activity when onCreate runs.
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        initBeforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment, so widgets are bound only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvCurrentMovementTitle = (TextView) hasViews.internalFindViewById(R.id.tv_current_movement_title);
        mTvWorkoutType = (TextView) hasViews.internalFindViewById(R.id.tv_workout_type);
        mTvTimerStatus = (TextView) hasViews.internalFindViewById(R.id.tv_timer_status);
        mTvTimerSlot = (TextView) hasViews.internalFindViewById(R.id.tv_sub_timer_slot);
        mTvTimerTotal = (TextView) hasViews.internalFindViewById(R.id.tv_timer_total);
        mTvRoundCount = (TextView) hasViews.internalFindViewById(R.id.tv_timer_round_count);
        mTimerStartStopBtn = (TextView) hasViews.internalFindViewById(R.id.tv_timer_start);
        mTvRoundInfo = (TextView) hasViews.internalFindViewById(R.id.tv_round_info_container);
        mLlTimeUpDownContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_timer_up_down_container);
        mLlTitleContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_round_title_container);
        mTvModify = (TextView) hasViews.internalFindViewById(R.id.modify);
        View view_tv_increment_timer = hasViews.internalFindViewById(R.id.tv_increment_timer);
        View view_tv_decrement_timer = hasViews.internalFindViewById(R.id.tv_decrement_timer);
        // Each listener is attached only if the layout has that id; the increment and decrement
        // buttons change the duration by a minute.
        if (mTimerStartStopBtn != null) {
            mTimerStartStopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startProgram();
                }
            });
        }
        if (mTvWorkoutType != null) {
            mTvWorkoutType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onIntensityClick();
                }
            });
        }
        if (mTvModify != null) {
            mTvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playAlternateVideo();
                }
            });
        }
        if (view_tv_increment_timer != null) {
            view_tv_increment_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    incrementTimer();
                }
            });
        }
        if (view_tv_decrement_timer != null) {
            view_tv_decrement_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    decrementTimer();
                }
            });
        }
        // init runs last, so the timer screen is set up only after the widgets and click handlers
        // are bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves mWorkoutSection unchanged.
            if (args_.containsKey(M_WORKOUT_SECTION_ARG)) {
                mWorkoutSection = ((WorkoutSection) args_.getSerializable(M_WORKOUT_SECTION_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TimerAccelerateFragment> {

         public TimerAccelerateFragment build() {
            // Builds this subclass rather than the base fragment, so the view and argument wiring
            // above is in effect.
            TimerAccelerateFragment_ fragment_ = new TimerAccelerateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            // Stored under M_WORKOUT_SECTION_ARG, the same key injectFragmentArguments_ reads
            // back.
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }
    }
}
