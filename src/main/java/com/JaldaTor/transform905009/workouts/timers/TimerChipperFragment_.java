/*
 * A concrete fragment that wires TimerChipperFragment into the Android lifecycle. In onCreate it
 * injects the section argument, looks up the user session and calls initBeforeView. It creates the
 * timer layout when needed and, once the view exists, binds the shared view fields and click
 * handlers before calling init. The round counter is wired to stopTimer, and the nested builder
 * passes the section through the arguments bundle.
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

public final class TimerChipperFragment_ extends TimerChipperFragment implements HasViews, OnViewChangedListener {

    /**
     * Written by the builder and read by injectFragmentArguments_; the two must stay identical.
     */
    public static final String M_WORKOUT_SECTION_ARG = "serializable_object";

    /**
     * Set by onCreateView and cleared in onDestroyView; internalFindViewById depends on it.
     */
    private View contentView_;

    /**
     * This fragment's own notifier, which delivers the view-bound callback when onViewCreated
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers listeners, then restores the
        // previous one. init_ runs before super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root view yields null for every id, so lookups made before onCreateView find
        // nothing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fallback layout is used only when the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so that the old view hierarchy is not kept alive; a new view
        // is bound again through onViewChanged.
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
     * The section must be injected and the session set before initBeforeView, which registers with
     * the parent's TimerOperations.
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
        // Triggers onViewChanged on this fragment, which binds views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and the null checks below then
        // skip attaching a listener to it.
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
                @Override
                public void onClick(View view) {
                    // Runs the base class's start logic.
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
        if (mTvRoundCount != null) {
            mTvRoundCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On this screen the round counter is the stop and finish control, and
                    // stopTimer decides which action applies from its tag.
                    stopTimer();
                }
            });
        }
        // Runs last so that the setup code writes into views that are already bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_WORKOUT_SECTION_ARG)) {
                // A missing key leaves mWorkoutSection unset, and tapOnFinish reads it.
                mWorkoutSection = ((WorkoutSection) args.getSerializable(M_WORKOUT_SECTION_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimerChipperFragment> {


        @Override
        public TimerChipperFragment build() {
            // Instantiates the lifecycle-aware subclass and attaches the accumulated arguments.
            TimerChipperFragment_ fragment_ = new TimerChipperFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            // Puts the section into the arguments as Serializable, under the shared key.
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }

    }

}
