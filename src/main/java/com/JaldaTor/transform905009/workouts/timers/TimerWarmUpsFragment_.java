/*
 * Wires up TimerWarmUpsFragment and builds instances of it. In onCreate it temporarily installs
 * its own notifier so that init_ registers this fragment as a view-change listener, reads the
 * WorkoutSection argument, fetches the user session and calls initBeforeView. onCreateView keeps
 * the superclass view or inflates a layout. onViewCreated then fires the notifier, and
 * onViewChanged looks up the views, attaches click handlers and calls init. onDestroyView clears
 * every view reference, and FragmentBuilder_ stores the section in the argument bundle that
 * injectFragmentArguments_ later reads.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class TimerWarmUpsFragment_
    extends TimerWarmUpsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder setter writes under this key and injectFragmentArguments_ reads under it, so the
     * section stored by one is the one found by the other.
     */
    public final static String M_WORKOUT_SECTION_ARG = "serializable_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration inside init_ attaches to it. The
        // previous notifier is restored right after, so other instances created later are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view (before onCreateView or after onDestroyView) every lookup yields null, so
        // onViewChanged would leave the fields null and attach no listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins, and the layout is inflated only when super
        // returns null; attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_tabata_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the view is destroyed stops the fragment holding the
        // dead hierarchy; onViewChanged fills them again when a new view is created.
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
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ only
        // because onCreate calls init_ between its two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before initBeforeView, so mWorkoutSection is already set when
        // that hook runs.
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        initBeforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the superclass setup finishes before onViewChanged
        // binds fields and calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimerWarmUpsFragment_.FragmentBuilder_ builder() {
        return new TimerWarmUpsFragment_.FragmentBuilder_();
    }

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
        // A listener is attached only when its view exists in the inflated layout; a missing id
        // leaves the field null and that click action unavailable.
        if (mTimerStartStopBtn!= null) {
            mTimerStartStopBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerWarmUpsFragment_.this.startProgram();
                }

            }
            );
        }
        if (mTvWorkoutType!= null) {
            mTvWorkoutType.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerWarmUpsFragment_.this.onIntensityClick();
                }

            }
            );
        }
        if (mTvModify!= null) {
            mTvModify.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerWarmUpsFragment_.this.playAlternateVideo();
                }

            }
            );
        }
        // init runs last, after every view field is bound and the listeners are attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, or no entry under the key, mWorkoutSection keeps whatever value it
        // already had.
        if (args_!= null) {
            if (args_.containsKey(M_WORKOUT_SECTION_ARG)) {
                mWorkoutSection = ((WorkoutSection) args_.getSerializable(M_WORKOUT_SECTION_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TimerWarmUpsFragment_.FragmentBuilder_, TimerWarmUpsFragment >
    {


        @Override
        public TimerWarmUpsFragment build() {
            TimerWarmUpsFragment_ fragment_ = new TimerWarmUpsFragment_();
            // The bundle filled by the setters becomes the fragment's arguments and is read back
            // in onCreate through injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TimerWarmUpsFragment_.FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }

    }

}
