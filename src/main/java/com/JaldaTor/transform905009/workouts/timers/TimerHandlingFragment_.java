/*
 * Extends TimerHandlingFragment by filling in its argument fields, services and view fields, then
 * calling the parent's beforeView and init hooks. onCreate reads the argument bundle into
 * mWorkoutSection, mWeek and mDay, looks up the session, workout service and progress dialog, and
 * calls beforeView. onViewCreated then fires the notifier, whose onViewChanged binds each view by
 * id, attaches the footer click and audio switch listeners, and calls init. onDestroyView clears
 * every bound view, and FragmentBuilder_ writes the same three argument keys that
 * injectFragmentArguments_ reads.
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

public final class TimerHandlingFragment_
    extends TimerHandlingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder and injectFragmentArguments_ use string literals equal to these constants, so a
     * key renamed in one place must be renamed in all of them.
     */
    public final static String M_WORKOUT_SECTION_ARG = "serializable_object";
    public final static String M_WEEK_ARG = "week";
    public final static String M_DAY_ARG = "day";
    private View contentView_;
    /**
     * Belongs to this instance; onViewCreated notifies the listeners registered on it during
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registerOnViewChangedListener in init_ lands
        // on it, and restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments and services are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the span from onCreateView to onDestroyView there is no view, so lookups return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is timer_handling_fragment
        // inflated, unattached, for the container to receive.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_handling_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed views while the fragment instance may live on; onViewChanged binds
        // fresh ones when the next view is created.
        contentView_ = null;
        mLlVideoFooter = null;
        mTvCurrentCount = null;
        mTvNextMovementVideo = null;
        mTvTotalCount = null;
        mParentView = null;
        mAudio = null;
        mRoundVideo = null;
        mRecyclerView = null;
        mllWorkoutTimerContainer = null;
        mTvRoundCount = null;
        mTvTimerStatus = null;
        mLlRestTimerContainers = null;
        tv_sub_timer_slot = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // All three lookups pass getActivity(), so the fragment must already be attached to an
        // activity when onCreate runs.
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(getActivity());
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        // beforeView sees arguments and services set but no views yet.
        beforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the HasViews, so each lookup goes through
        // internalFindViewById on contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimerHandlingFragment_ .FragmentBuilder_ builder() {
        return new TimerHandlingFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLlVideoFooter = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_video_footer_container));
        mTvCurrentCount = ((TextView) hasViews.internalFindViewById(R.id.tv_current_movement_count));
        mTvNextMovementVideo = ((TextView) hasViews.internalFindViewById(R.id.movement_next_video_title));
        mTvTotalCount = ((TextView) hasViews.internalFindViewById(R.id.tv_total_movement_count));
        mParentView = ((LinearLayout) hasViews.internalFindViewById(R.id.parent_view));
        mAudio = ((SwitchCompat) hasViews.internalFindViewById(R.id.chk_audio_cues));
        mRoundVideo = ((CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.video_view_with_controller));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_round_movement_list));
        mllWorkoutTimerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_workout_timer_cont));
        mTvRoundCount = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_round_count_body));
        mTvTimerStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_status));
        mLlRestTimerContainers = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_rest_timer_containers));
        tv_sub_timer_slot = ((TextView) hasViews.internalFindViewById(R.id.tv_sub_timer_slot));
        // A view id missing from the layout gives null, so each listener is attached only when its
        // view was found.
        if (mLlVideoFooter!= null) {
            mLlVideoFooter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingFragment_.this .nextMovement();
                }

            });
        }
        if (mAudio!= null) {
            mAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Forwards the switch state on every toggle, including changes made from code.
                    TimerHandlingFragment_.this .onAudioCueChanges(((boolean) isChecked));
                }

            });
        }
        // init runs last, after every view is bound and both listeners are attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key absent from the bundle leaves its field untouched; with no bundle at all, none of
        // the three fields is set here.
        if (args_!= null) {
            if (args_.containsKey("serializable_object")) {
                mWorkoutSection = ((WorkoutSection) args_.getSerializable("serializable_object"));
            }
            if (args_.containsKey("week")) {
                mWeek = args_.getInt("week");
            }
            if (args_.containsKey("day")) {
                mDay = args_.getInt("day");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TimerHandlingFragment_ .FragmentBuilder_, TimerHandlingFragment>
    {


        @Override
        public TimerHandlingFragment build() {
            // Always builds this subclass, even though the declared return type is the parent, so
            // argument injection and view binding run.
            TimerHandlingFragment_ fragment_ = new TimerHandlingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example builder().mWorkoutSection(s).mWeek(2).mDay(3).build() stores three keys,
         * which onCreate reads back as mWorkoutSection = s, mWeek = 2 and mDay = 3.
         */
        public TimerHandlingFragment_ .FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            args.putSerializable("serializable_object", mWorkoutSection);
            return this;
        }

        public TimerHandlingFragment_ .FragmentBuilder_ mWeek(int mWeek) {
            args.putInt("week", mWeek);
            return this;
        }

        public TimerHandlingFragment_ .FragmentBuilder_ mDay(int mDay) {
            args.putInt("day", mDay);
            return this;
        }

    }

}
