/*
 * Turns the one-day timer fragment into a runnable screen. It copies the workout section, week and
 * day from the fragment arguments into fields, fetches the session, workout service and progress
 * dialog singletons, and calls beforeView before any view exists. After the view is created it
 * looks up every view field, attaches the footer-click and audio-toggle handlers, and then calls
 * init. FragmentBuilder_ writes the same argument keys that injectFragmentArguments_ reads back,
 * so a fragment from builder() arrives with its fields filled.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimerHandlingOneDayFragment_
    extends TimerHandlingOneDayFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_; changing one side
     * alone leaves the field at its default.
     */
    public final static String M_WORKOUT_SECTION_ARG = "serializable_object";
    public final static String M_WEEK_ARG = "week";
    public final static String M_DAY_ARG = "day";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration inside init_ attaches this
        // fragment to its own notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected arguments and services are already set
        // when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return ((contentView_ == null) ? null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the timer layout only when the base class supplies no view of its own.
            contentView_ = inflater.inflate(R.layout.timer_handling_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root view and every bound view, so the fragment holds no views from a
        // destroyed hierarchy until onViewChanged binds them again.
        this.contentView_ = null;
        this.mLlVideoFooter = null;
        this.mTvCurrentCount = null;
        this.mTvNextMovementVideo = null;
        this.mTvTotalCount = null;
        this.mParentView = null;
        this.mAudio = null;
        this.mRoundVideo = null;
        this.mRecyclerView = null;
        this.mllWorkoutTimerContainer = null;
        this.mTvRoundCount = null;
        this.mTvTimerStatus = null;
        this.mLlRestTimerContainers = null;
        this.tv_sub_timer_slot = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, so notifyViewChanged in
        // onViewCreated reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(getActivity());
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        // beforeView runs last, after the arguments and services it may need are set, and before
        // any view is bound.
        beforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews source, so lookups go through
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimerHandlingOneDayFragment_ .FragmentBuilder_ builder() {
        return new TimerHandlingOneDayFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may yield null if the layout lacks that id, which is why the listeners below
        // are attached only after null checks.
        mLlVideoFooter = hasViews.internalFindViewById(R.id.ll_video_footer_container);
        mTvCurrentCount = hasViews.internalFindViewById(R.id.tv_current_movement_count);
        mTvNextMovementVideo = hasViews.internalFindViewById(R.id.movement_next_video_title);
        mTvTotalCount = hasViews.internalFindViewById(R.id.tv_total_movement_count);
        mParentView = hasViews.internalFindViewById(R.id.parent_view);
        mAudio = hasViews.internalFindViewById(R.id.chk_audio_cues);
        mRoundVideo = hasViews.internalFindViewById(R.id.video_view_with_controller);
        mRecyclerView = hasViews.internalFindViewById(R.id.rc_round_movement_list);
        mllWorkoutTimerContainer = hasViews.internalFindViewById(R.id.ll_workout_timer_cont);
        mTvRoundCount = hasViews.internalFindViewById(R.id.tv_timer_round_count_body);
        mTvTimerStatus = hasViews.internalFindViewById(R.id.tv_timer_status);
        mLlRestTimerContainers = hasViews.internalFindViewById(R.id.ll_rest_timer_containers);
        tv_sub_timer_slot = hasViews.internalFindViewById(R.id.tv_sub_timer_slot);
        if (mLlVideoFooter!= null) {
            mLlVideoFooter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingOneDayFragment_.this.nextMovement();
                }

            }
            );
        }
        if (mAudio!= null) {
            mAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    TimerHandlingOneDayFragment_.this.onAudioCueChanges(checked);
                }

            }
            );
        }
        // init is called only after every view field is assigned, so it can use all of them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field untouched, e.g. mWeek stays 0 if the week was
        // never put.
        if (args!= null) {
            if (args.containsKey(M_WORKOUT_SECTION_ARG)) {
                mWorkoutSection = ((WorkoutSection) args.getSerializable(M_WORKOUT_SECTION_ARG));
            }
            if (args.containsKey(M_WEEK_ARG)) {
                mWeek = args.getInt(M_WEEK_ARG);
            }
            if (args.containsKey(M_DAY_ARG)) {
                mDay = args.getInt(M_DAY_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TimerHandlingOneDayFragment_.FragmentBuilder_, TimerHandlingOneDayFragment>
    {


        @Override
        public TimerHandlingOneDayFragment build() {
            // The concrete subclass is created so that the argument injection and view binding
            // above apply to the result.
            TimerHandlingOneDayFragment_ fragment_ = new TimerHandlingOneDayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TimerHandlingOneDayFragment_ .FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            args.putSerializable(M_WORKOUT_SECTION_ARG, mWorkoutSection);
            return this;
        }

        public TimerHandlingOneDayFragment_ .FragmentBuilder_ mWeek(int mWeek) {
            args.putInt(M_WEEK_ARG, mWeek);
            return this;
        }

        public TimerHandlingOneDayFragment_ .FragmentBuilder_ mDay(int mDay) {
            args.putInt(M_DAY_ARG, mDay);
            return this;
        }

    }

}
