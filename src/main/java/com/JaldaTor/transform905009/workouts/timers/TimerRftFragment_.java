/*
 * Binds a WorkoutSection argument, the user session and the timer views into TimerRftFragment,
 * using AndroidAnnotations' view-notification classes. onCreate runs init_ before the parent's
 * onCreate: init_ registers this fragment as a view listener, reads the section from the
 * arguments, fetches the session and calls initBeforeView. After the view exists, onViewCreated
 * fires onViewChanged, which looks up the views, attaches click handlers and finally calls init().
 * onDestroyView drops every view reference, and the builder puts the section into the arguments
 * Bundle for later injection.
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

public final class TimerRftFragment_
        extends TimerRftFragment
        implements HasViews, OnViewChangedListener {
    /**
     * Bundle key written by FragmentBuilder_.mWorkoutSection and read back by
     * injectFragmentArguments_, so the two must stay in step.
     */
    public static final String M_WORKOUT_SECTION_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's own notifier makes the registration inside init_ attach to
        // it; restoring the previous notifier afterwards keeps any outer registration scope
        // unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mWorkoutSection and mUserSession are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
        // null and onViewChanged skips attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This fallback layout is used only when the parent's onCreateView returns no view;
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references after the parent tears down its view keeps the old hierarchy
        // from staying reachable; onViewChanged assigns them again on the next view creation.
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
        // Runs after the parent's onViewCreated and calls onViewChanged on the listener registered
        // in init_, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the inflated layout yields null, and the click listeners below are set
        // only on views that were found.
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
        if (mTimerStartStopBtn != null) {
            mTimerStartStopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimerRftFragment_.this.startProgram();
                }
            });
        }
        if (mTvWorkoutType != null) {
            mTvWorkoutType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimerRftFragment_.this.onIntensityClick();
                }
            });
        }
        if (mTvModify != null) {
            mTvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimerRftFragment_.this.playAlternateVideo();
                }
            });
        }
        if (mTvRoundCount != null) {
            mTvRoundCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimerRftFragment_.this.tapOnRound();
                }
            });
        }
        // init() is called last, once every view field is assigned and the click handlers are
        // attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, mWorkoutSection keeps its current value, which is null for
        // a newly built instance.
        if (args_ != null) {
            if (args_.containsKey(M_WORKOUT_SECTION_ARG)) {
                mWorkoutSection = (WorkoutSection) args_.getSerializable(M_WORKOUT_SECTION_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TimerRftFragment> {
        public TimerRftFragment build() {
            TimerRftFragment_ fragment_ = new TimerRftFragment_();
            // args holds whatever the builder's setters stored, and injectFragmentArguments_ reads
            // it during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }
    }
}
