/*
 * Wires views, click handlers and the WorkoutSection argument into
 * TimerStepladderAccedingFragment. The builder puts the section into the arguments bundle.
 * onCreate reads it back, fetches the user session and calls initBeforeView, all before the
 * superclass onCreate. onViewCreated then fires the notifier, so onViewChanged looks up the views,
 * attaches the click listeners and calls init last. onDestroyView drops every view reference until
 * the next onViewChanged.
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

public final class TimerStepladderAccedingFragment_
        extends TimerStepladderAccedingFragment
        implements HasViews, OnViewChangedListener {

    /**
     * injectFragmentArguments_ reads the same literal, so the two must change together.
     */
    public static final String M_WORKOUT_SECTION_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration inside init_ attaches
        // to it; the previous one is restored afterwards so other fragments register on their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ first means the section and session are already set when initBeforeView
        // and the superclass onCreate run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, which is why onViewChanged null-checks
        // each view before attaching a listener.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only a null superclass view leads to inflating the default layout; attachToRoot is false
        // because the fragment system adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be released while the fragment lives
        // on; they are bound again on the next onViewCreated.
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
        // Binding runs after the superclass onViewCreated, through onViewChanged on this listener.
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
                    TimerStepladderAccedingFragment_.this.startProgram();
                }
            });
        }
        View view_tv_workout_type = hasViews.internalFindViewById(R.id.tv_workout_type);
        if (view_tv_workout_type != null) {
            view_tv_workout_type.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerStepladderAccedingFragment_.this.onIntensityClick();
                }
            });
        }
        View view_tv_alternate = hasViews.internalFindViewById(R.id.modify);
        if (view_tv_alternate != null) {
            view_tv_alternate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerStepladderAccedingFragment_.this.playAlternateVideo();
                }
            });
        }
        // Tapping the round count view advances the ladder through tapOnRound.
        View view_tv_round_info_container = hasViews.internalFindViewById(R.id.tv_timer_round_count);
        if (view_tv_round_info_container != null) {
            view_tv_round_info_container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerStepladderAccedingFragment_.this.tapOnRound();
                }
            });
        }
        // init runs last so it can rely on every view field and listener already being in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments or without the key, mWorkoutSection keeps whatever value it
            // already had.
            if (args.containsKey("serializable_object")) {
                mWorkoutSection = (WorkoutSection) args.getSerializable("serializable_object");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TimerStepladderAccedingFragment> {

        @Override
        public TimerStepladderAccedingFragment build() {
            // Creates this subclass so argument injection and view binding take effect.
            TimerStepladderAccedingFragment_ fragment_ = new TimerStepladderAccedingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            // A null section is stored too; injection then finds the key and assigns null.
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }
    }
}
