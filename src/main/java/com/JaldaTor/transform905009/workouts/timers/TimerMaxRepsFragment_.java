/*
 * Prepares a TimerMaxRepsFragment during the fragment lifecycle. onCreate makes this fragment's
 * notifier current while init_ registers the fragment, reads the workout section from the
 * arguments, fetches the user session and calls initBeforeView, all ahead of the superclass
 * onCreate. After the view is created, onViewChanged binds the timer views, wires the start,
 * intensity and modify taps, and then calls init. FragmentBuilder_ is the counterpart that stores
 * the section under the same argument key.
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

public final class TimerMaxRepsFragment_
    extends TimerMaxRepsFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Must equal the literal key used in injectFragmentArguments_ and
     * FragmentBuilder_.mWorkoutSection.
     */
    public final static String M_WORKOUT_SECTION_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps onViewChangedNotifier_ current only while init_ registers this fragment, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // initBeforeView in the parent reads mWorkoutSection, so the argument must be injected
        // here before it runs; a missing section makes the movement count fail.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search only the current root view and return null when there is no view.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The timer_tabata_body layout is inflated only when the parent supplies no view of
            // its own.
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the view is gone so the old hierarchy can be collected;
        // onViewChanged binds them again for a new view.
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
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        initBeforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment now that contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimerMaxRepsFragment_.FragmentBuilder_ builder() {
        return new TimerMaxRepsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; each listener below is attached only
        // to a view that was found.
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
        // The start/stop text view starts the timer through startProgram.
        if (mTimerStartStopBtn!= null) {
            mTimerStartStopBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerMaxRepsFragment_.this.startProgram();
                }

            });
        }
        if (mTvWorkoutType!= null) {
            mTvWorkoutType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerMaxRepsFragment_.this.onIntensityClick();
                }

            });
        }
        // Tapping modify plays the alternate video for the movement.
        if (mTvModify!= null) {
            mTvModify.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerMaxRepsFragment_.this.playAlternateVideo();
                }

            });
        }
        // init, which restarts the timer and fills the timer texts, runs only after every view
        // above is bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments or without the key, mWorkoutSection stays null.
        if (args!= null) {
            if (args.containsKey("serializable_object")) {
                mWorkoutSection = ((WorkoutSection) args.getSerializable("serializable_object"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TimerMaxRepsFragment_.FragmentBuilder_, TimerMaxRepsFragment>
    {


        @Override
        public TimerMaxRepsFragment build() {
            TimerMaxRepsFragment_ fragment_ = new TimerMaxRepsFragment_();
            // The arguments are attached before the fragment is added, so onCreate can read the
            // section from them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TimerMaxRepsFragment_.FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            args.putSerializable("serializable_object", mWorkoutSection);
            return this;
        }

    }

}
