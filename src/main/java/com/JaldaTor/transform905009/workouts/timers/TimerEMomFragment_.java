/*
 * Wires TimerEMomFragment to its arguments and layout. onCreate injects the WorkoutSection
 * argument and the user session and calls initBeforeView while this fragment's notifier is active.
 * After the view is created, onViewChanged looks up the widgets, attaches click handlers and calls
 * init, so the timer logic starts only once views exist. FragmentBuilder_ builds this class with
 * the section in its arguments, and newInstance in the parent class goes through it.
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

public final class TimerEMomFragment_
        extends TimerEMomFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Used both for writing and for reading the section. If only one side changes, mWorkoutSection
     * stays null and initBeforeView throws a NullPointerException.
     */
    public static final String M_WORKOUT_SECTION_ARG = "serializable_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Order: this notifier is swapped in, then init_ registers on it and runs initBeforeView.
     * super.onCreate runs next, and finally the old notifier is restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null outside the span from onCreateView to onDestroyView, so every binding below
     * checks for null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * Falls back to inflating timer_tabata_body, unattached, when the superclass returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    /**
     * Drops the widget references once the view is destroyed, so later calls see null instead of
     * detached widgets.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    /**
     * initBeforeView reads mWorkoutSection and the parent fragment, so argument injection must
     * come first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        initBeforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Widgets absent from the layout stay null and get no listener. init runs last because it
     * writes to these views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvCurrentMovementTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_current_movement_title));
        mTvWorkoutType = ((TextView) hasViews.internalFindViewById(R.id.tv_workout_type));
        mTvTimerStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_status));
        mTvTimerSlot = ((TextView) hasViews.internalFindViewById(R.id.tv_sub_timer_slot));
        mTvTimerTotal = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_total));
        mTvRoundCount = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_round_count));
        mTimerStartStopBtn = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_start));
        mTvRoundInfo = ((TextView) hasViews.internalFindViewById(R.id.tv_round_info_container));
        mLlTimeUpDownContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_timer_up_down_container));
        mLlTitleContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_round_title_container));
        mTvModify = ((TextView) hasViews.internalFindViewById(R.id.modify));

        if (mTimerStartStopBtn != null) {
            mTimerStartStopBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerEMomFragment_.this.startProgram();
                }
            });
        }

        if (mTvWorkoutType != null) {
            mTvWorkoutType.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerEMomFragment_.this.onIntensityClick();
                }
            });
        }

        if (mTvModify != null) {
            mTvModify.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerEMomFragment_.this.playAlternateVideo();
                }
            });
        }

        init();
    }

    /**
     * Leaves mWorkoutSection null when there are no arguments or the key is absent.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_WORKOUT_SECTION_ARG)) {
                mWorkoutSection = ((WorkoutSection) args.getSerializable(M_WORKOUT_SECTION_ARG));
            }
        }
    }

    public static TimerEMomFragment_.FragmentBuilder_ builder() {
        return new TimerEMomFragment_.FragmentBuilder_();
    }

    /**
     * build returns this subclass rather than the plain parent class, so the lifecycle hooks above
     * run.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<TimerEMomFragment_.FragmentBuilder_, TimerEMomFragment> {

        public TimerEMomFragment build() {
            TimerEMomFragment_ fragment_ = new TimerEMomFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TimerEMomFragment_.FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }

    }

}
