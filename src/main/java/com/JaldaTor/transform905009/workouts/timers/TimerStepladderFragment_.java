/*
 * Wires views, click handlers and the WorkoutSection argument into TimerStepladderFragment. The
 * builder stores the section in the arguments. onCreate injects it, fetches the user session and
 * calls initBeforeView before the superclass onCreate, so the parent operations and any STEP_DOWN
 * starting count are ready first. Once the view exists, the notifier calls onViewChanged, which
 * binds the views, attaches listeners and calls init, whose first tapOnRound already needs those
 * views. onDestroyView clears the references again.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimerStepladderFragment_
        extends TimerStepladderFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Read back through the same literal in injectFragmentArguments_; keep both in step.
     */
    public static final String M_WORKOUT_SECTION_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier lets init_ register on it; restoring the previous one keeps
        // the swap from outliving this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Before super.onCreate, so initBeforeView already sees the injected section.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView; callers null-check the
        // result.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The default layout is used only when the superclass returns no view; the container
        // attaches it, hence false.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so these references are dropped and rebound on the
        // next onViewCreated.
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
        // Triggers onViewChanged only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mTvCurrentMovementTitle = hasViews.internalFindViewById(R.id.tv_current_movement_title);
        mTvWorkoutType = hasViews.internalFindViewById(R.id.tv_workout_type);
        mTvTimerStatus = hasViews.internalFindViewById(R.id.tv_timer_status);
        mTvTimerSlot = hasViews.internalFindViewById(R.id.tv_sub_timer_slot);
        mTvTimerTotal = hasViews.internalFindViewById(R.id.tv_timer_total);
        mTvRoundCount = hasViews.internalFindViewById(R.id.tv_timer_round_count);
        mTimerStartStopBtn = hasViews.internalFindViewById(R.id.tv_timer_start);
        mTvRoundInfo = hasViews.internalFindViewById(R.id.tv_round_info_container);
        mLlTimeUpDownContainer = hasViews.internalFindViewById(R.id.ll_timer_up_down_container);
        mLlTitleContainer = hasViews.internalFindViewById(R.id.ll_round_title_container);
        mTvModify = hasViews.internalFindViewById(R.id.modify);
        View view_tv_timer_start = hasViews.internalFindViewById(R.id.tv_timer_start);
        if (view_tv_timer_start != null) {
            view_tv_timer_start.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A tap on the start view calls startProgram.
                    TimerStepladderFragment_.this.startProgram();
                }
            });
        }
        View view_tv_workout_type = hasViews.internalFindViewById(R.id.tv_workout_type);
        if (view_tv_workout_type != null) {
            view_tv_workout_type.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerStepladderFragment_.this.onIntensityClick();
                }
            });
        }
        View view_tv_alternate = hasViews.internalFindViewById(R.id.modify);
        if (view_tv_alternate != null) {
            view_tv_alternate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerStepladderFragment_.this.playAlternateVideo();
                }
            });
        }
        View view_tv_round_info_container = hasViews.internalFindViewById(R.id.tv_timer_round_count);
        if (view_tv_round_info_container != null) {
            view_tv_round_info_container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Each tap on the round count view advances the ladder or ends it through
                    // tapOnRound.
                    TimerStepladderFragment_.this.tapOnRound();
                }
            });
        }
        // Last step, so init and the tapOnRound it makes find every field bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, mWorkoutSection keeps its previous value, and initBeforeView reads
            // it right after this call.
            if (args.containsKey("serializable_object")) {
                mWorkoutSection = (WorkoutSection)args.getSerializable("serializable_object");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TimerStepladderFragment> {


        @Override
        public TimerStepladderFragment build() {
            // Returns the subclass so injection and binding run; the builder's bundle becomes its
            // arguments.
            TimerStepladderFragment_ fragment_ = new TimerStepladderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            // Chainable; the stored value is what injectFragmentArguments_ casts back to
            // WorkoutSection.
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }
    }
}
