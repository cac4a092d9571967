/*
 * Sets up a timer fragment from its arguments and layout, then binds its views and clicks.
 * onCreate installs this fragment's notifier, reads the WorkoutSection argument, fetches the user
 * session and calls initBeforeView. Once the view exists, onViewCreated fires onViewChanged, which
 * looks up each widget, attaches click handlers and finally calls init. onDestroyView drops the
 * view references so the fragment keeps none from a destroyed hierarchy. FragmentBuilder_ creates
 * an instance with its argument already in place.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimerCountDownFragment_
        extends TimerCountDownFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key for the WorkoutSection. The builder writes it and injectFragmentArguments_ reads
     * it, so both sides must use this same string.
     */
    public static final String M_WORKOUT_SECTION_ARG = "serializable_object";
    /**
     * Per-instance notifier that collects the listeners registered while it is active, and later
     * tells them the views are ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The notifier swap brackets init_, so registerOnViewChangedListener lands on this fragment's
     * notifier. The previous notifier is put back after super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has run or after onDestroyView, which is why the binding
     * code checks each view for null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * Keeps the superclass view if it supplies one. Otherwise it inflates timer_tabata_body
     * without attaching it to the container.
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
     * Clearing these fields after super.onDestroyView means code running later sees null rather
     * than detached widgets.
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
        mTvDecrementCount = null;
    }

    /**
     * Arguments are injected and the session is fetched first, so both are set when initBeforeView
     * runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        initBeforeView();
    }

    /**
     * onViewChanged fires only after the superclass has handled the new view, so lookups search
     * the finished hierarchy.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds every widget, then wires the clicks. A widget missing from the layout stays null and
     * simply gets no listener. init runs last, after all fields are set.
     */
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
        mTvDecrementCount = (ImageButton) hasViews.internalFindViewById(R.id.tv_decrement_timer);
        // The increment button is only needed for its click handler, so it is kept in a local
        // rather than a field.
        View viewIncrementCount = hasViews.internalFindViewById(R.id.tv_increment_timer);
        if (mTimerStartStopBtn != null) {
            mTimerStartStopBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerCountDownFragment_.this.startProgram();
                }
            });
        }

        if (mTvWorkoutType != null) {
            mTvWorkoutType.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerCountDownFragment_.this.onIntensityClick();
                }
            });
        }

        if (mTvModify != null) {
            mTvModify.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerCountDownFragment_.this.playAlternateVideo();
                }
            });
        }

        if (viewIncrementCount != null) {
            viewIncrementCount.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerCountDownFragment_.this.incrementTimer();
                }
            });
        }

        if (mTvDecrementCount != null) {
            mTvDecrementCount.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TimerCountDownFragment_.this.decrementTimer();
                }
            });
        }

        init();
    }

    /**
     * Leaves mWorkoutSection untouched when there are no arguments or the key is absent.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_WORKOUT_SECTION_ARG)) {
                mWorkoutSection = ((WorkoutSection) args.getSerializable(M_WORKOUT_SECTION_ARG));
            }
        }
    }

    public static TimerCountDownFragment_.FragmentBuilder_ builder() {
        return new TimerCountDownFragment_.FragmentBuilder_();
    }

    /**
     * Collects arguments in the inherited bundle. build always returns this subclass, so the
     * injection and binding above take place.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<TimerCountDownFragment_.FragmentBuilder_, TimerCountDownFragment> {

        public TimerCountDownFragment build() {
            TimerCountDownFragment_ fragment_ = new TimerCountDownFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the section as a Serializable under M_WORKOUT_SECTION_ARG and returns the builder
         * for chaining.
         */
        public TimerCountDownFragment_.FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }

    }

}
