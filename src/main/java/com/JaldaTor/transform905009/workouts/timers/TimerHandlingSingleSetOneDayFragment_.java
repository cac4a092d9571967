/*
 * Wires fragment arguments, shared instances and views into the fields of
 * TimerHandlingSingleSetOneDayFragment around the fragment lifecycle. onCreate makes this
 * fragment's notifier current while init_ runs. init_ registers the fragment as a view listener,
 * copies the arguments, fetches the session, service and progress-dialog instances, and then calls
 * initBeforeView, all before the superclass onCreate. Once the view exists, onViewCreated triggers
 * onViewChanged, which looks up every view inside contentView_, attaches the click and toggle
 * handlers, and only then calls init. onDestroyView drops the view references again, and
 * FragmentBuilder_ packs section, week and day into the arguments that injectFragmentArguments_
 * reads back.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimerHandlingSingleSetOneDayFragment_
    extends TimerHandlingSingleSetOneDayFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These key values must match the literal keys used in injectFragmentArguments_ and
     * FragmentBuilder_; if only one side changes, the argument is silently not read.
     */
    public final static String M_DAY_ARG = "day";
    public final static String M_WEEK_ARG = "week";
    public final static String M_WORKOUT_SECTION_ARG = "serializable_object";
    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it, so any
     * lookup before onCreateView or after onDestroyView yields null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, onViewChangedNotifier_ is the current notifier, so
        // registerOnViewChangedListener binds this fragment to it; restoring the previous notifier
        // afterwards keeps other objects from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees the injected
        // arguments and instances.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // The cast is unchecked; if a field's type does not match the view, the ClassCastException
        // surfaces at the assignment in onViewChanged.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is the
        // timer_handling_single_set_fragment layout inflated, with attachToRoot false because the
        // fragment manager adds the view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_handling_single_set_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference after the view is destroyed lets the old hierarchy be
        // collected; onViewChanged fills them again if the fragment creates a new view.
        contentView_ = null;
        mTvCurrentMovementTitle = null;
        mTvWorkoutIntensity = null;
        mLlVideoFooter = null;
        mTvCurrentCount = null;
        mTvNextMovementVideo = null;
        mTvTotalCount = null;
        mImVideoArrow = null;
        mTvTimerStatus = null;
        mTvTimerSlot = null;
        mllWorkoutTimerContainer = null;
        mTvRoundCount = null;
        mAudio = null;
        mEnableRestTimer = null;
        mTvModify = null;
        mRoundVideo = null;
        mLlRestTimerContainer = null;
        mParentView = null;
        mRecyclerView = null;
        audioResetTimeVG = null;
        setOfVG = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(getActivity());
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
        // initBeforeView is the last step, so it can rely on the arguments and every instance
        // fetched above.
        initBeforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls onViewChanged on the listener registered in init_, which is this
        // fragment, now that contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimerHandlingSingleSetOneDayFragment_.FragmentBuilder_ builder() {
        return new TimerHandlingSingleSetOneDayFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; each listener below is attached only
        // to a view that was found.
        mTvCurrentMovementTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_current_movement_title));
        mTvWorkoutIntensity = ((TextView) hasViews.internalFindViewById(R.id.tv_workout_intensity));
        mLlVideoFooter = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_video_footer_container));
        mTvCurrentCount = ((TextView) hasViews.internalFindViewById(R.id.tv_current_movement_count));
        mTvNextMovementVideo = ((TextView) hasViews.internalFindViewById(R.id.movement_next_video_title));
        mTvTotalCount = ((TextView) hasViews.internalFindViewById(R.id.tv_total_movement_count));
        mImVideoArrow = ((ImageView) hasViews.internalFindViewById(R.id.next_video_arrow));
        mTvTimerStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_status));
        mTvTimerSlot = ((TextView) hasViews.internalFindViewById(R.id.tv_sub_timer_slot));
        mllWorkoutTimerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_workout_timer_cont));
        mTvRoundCount = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_round_count_body));
        mAudio = ((SwitchCompat) hasViews.internalFindViewById(R.id.chk_audio_cues));
        mEnableRestTimer = ((SwitchCompat) hasViews.internalFindViewById(R.id.chk_rest_timer));
        mTvModify = ((TextView) hasViews.internalFindViewById(R.id.modify));
        mRoundVideo = ((CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.video_view_with_controller));
        mLlRestTimerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_rest_timer_container));
        mParentView = ((LinearLayout) hasViews.internalFindViewById(R.id.parent_view));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_round_movement_list));
        audioResetTimeVG = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_audio_reset_time));
        setOfVG = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_set));
        // Tapping the round count moves on to the next set through goForNextSet.
        if (mTvRoundCount!= null) {
            mTvRoundCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetOneDayFragment_.this.goForNextSet();
                }

            });
        }
        if (mTvModify!= null) {
            mTvModify.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetOneDayFragment_.this.playAlternateVideo();
                }

            });
        }
        // The whole video footer row acts as the button that moves to the next movement.
        if (mLlVideoFooter!= null) {
            mLlVideoFooter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetOneDayFragment_.this.nextMovement();
                }

            });
        }
        if (mTvWorkoutIntensity!= null) {
            mTvWorkoutIntensity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetOneDayFragment_.this.onIntensityClick();
                }

            });
        }
        // The audio switch passes its new checked state to onAudioCueChanges on every change,
        // including changes made in code through setChecked.
        if (mAudio!= null) {
            mAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    TimerHandlingSingleSetOneDayFragment_.this.onAudioCueChanges(isChecked);
                }

            });
        }
        // init is called only after all views are bound and the listeners are in place, so it may
        // read or update any of them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A key that is absent leaves its field untouched; a fragment built without week or day
        // gets no value for mWeek or mDay from here.
        if (args!= null) {
            if (args.containsKey("serializable_object")) {
                mWorkoutSection = ((WorkoutSection) args.getSerializable("serializable_object"));
            }
            if (args.containsKey("week")) {
                mWeek = args.getInt("week");
            }
            if (args.containsKey("day")) {
                mDay = args.getInt("day");
            }
        }
    }

    /**
     * Collects values in the inherited args Bundle and attaches it to a new instance. For example,
     * builder().mWorkoutSection(s).mWeek(2).mDay(3).build() stores s under "serializable_object",
     * 2 under "week" and 3 under "day".
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TimerHandlingSingleSetOneDayFragment_.FragmentBuilder_, TimerHandlingSingleSetOneDayFragment>
    {


        @Override
        public TimerHandlingSingleSetOneDayFragment build() {
            TimerHandlingSingleSetOneDayFragment_ fragment_ = new TimerHandlingSingleSetOneDayFragment_();
            // The arguments are attached before the fragment is added, so they are already present
            // when onCreate reads them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TimerHandlingSingleSetOneDayFragment_.FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            // The section is stored under the same key that injectFragmentArguments_ reads, so
            // both places must change together.
            args.putSerializable("serializable_object", mWorkoutSection);
            return this;
        }

        public TimerHandlingSingleSetOneDayFragment_.FragmentBuilder_ mWeek(int mWeek) {
            args.putInt("week", mWeek);
            return this;
        }

        public TimerHandlingSingleSetOneDayFragment_.FragmentBuilder_ mDay(int mDay) {
            args.putInt("day", mDay);
            return this;
        }

    }

}
