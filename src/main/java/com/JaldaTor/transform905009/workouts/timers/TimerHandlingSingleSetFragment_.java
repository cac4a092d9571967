/*
 * Builds and wires up the timer screen for a single workout set on top of
 * TimerHandlingSingleSetFragment, using the AndroidAnnotations runtime. In onCreate, init_
 * registers the fragment with its own notifier, reads the arguments bundle, fetches the session,
 * workout-service and progress-dialog singletons and calls initBeforeView. onCreateView supplies
 * the layout, and onViewCreated fires the notifier, which runs onViewChanged to look up views,
 * attach click and checked listeners and finally call init. onDestroyView drops every view
 * reference, and FragmentBuilder_ packs section, week and day into the bundle that
 * injectFragmentArguments_ reads back.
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
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class TimerHandlingSingleSetFragment_
    extends TimerHandlingSingleSetFragment
    implements HasViews, OnViewChangedListener
{

    // These keys must stay equal to the string literals used by FragmentBuilder_, or injected
    // arguments silently stay unset.
    public final static String M_WORKOUT_SECTION_ARG = "serializable_object";
    public final static String M_WEEK_ARG = "week";
    public final static String M_DAY_ARG = "day";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier makes the registration inside init_ attach to this
        // fragment's own notifier; the previous one is restored afterwards so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so arguments and services are already populated when
        // the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; the unchecked cast means a view
        // of the wrong type fails with ClassCastException where the result is assigned.
        return (((contentView_ == null)?null:((T) contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may return its own view; inflation here is only the fallback, with
        // attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.timer_handling_single_set_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so the superclass can still use the views there, and
        // so no field keeps the destroyed hierarchy alive.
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
        llTimeView = null;
        tvTotalTime = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(this.getActivity());
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(this.getActivity());
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this.getActivity());
        // Called after injection but before any view exists, so it can rely on mWorkoutSection,
        // mWeek, mDay and the services but not on view fields.
        initBeforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this as the HasViews source, so every lookup in onViewChanged searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimerHandlingSingleSetFragment_.FragmentBuilder_ builder() {
        return new TimerHandlingSingleSetFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout yields null here; the listener wiring below checks for
        // null before attaching.
        mTvCurrentMovementTitle = hasViews.internalFindViewById(R.id.tv_current_movement_title);
        mTvWorkoutIntensity = hasViews.internalFindViewById(R.id.tv_workout_intensity);
        mLlVideoFooter = hasViews.internalFindViewById(R.id.ll_video_footer_container);
        mTvCurrentCount = hasViews.internalFindViewById(R.id.tv_current_movement_count);
        mTvNextMovementVideo = hasViews.internalFindViewById(R.id.movement_next_video_title);
        mTvTotalCount = hasViews.internalFindViewById(R.id.tv_total_movement_count);
        mImVideoArrow = hasViews.internalFindViewById(R.id.next_video_arrow);
        mTvTimerStatus = hasViews.internalFindViewById(R.id.tv_timer_status);
        mTvTimerSlot = hasViews.internalFindViewById(R.id.tv_sub_timer_slot);
        mllWorkoutTimerContainer = hasViews.internalFindViewById(R.id.ll_workout_timer_cont);
        mTvRoundCount = hasViews.internalFindViewById(R.id.tv_timer_round_count_body);
        mAudio = hasViews.internalFindViewById(R.id.chk_audio_cues);
        mEnableRestTimer = hasViews.internalFindViewById(R.id.chk_rest_timer);
        mTvModify = hasViews.internalFindViewById(R.id.modify);
        mRoundVideo = hasViews.internalFindViewById(R.id.video_view_with_controller);
        mLlRestTimerContainer = hasViews.internalFindViewById(R.id.ll_rest_timer_container);
        mParentView = hasViews.internalFindViewById(R.id.parent_view);
        mRecyclerView = hasViews.internalFindViewById(R.id.rc_round_movement_list);
        audioResetTimeVG = hasViews.internalFindViewById(R.id.ll_audio_reset_time);
        setOfVG = hasViews.internalFindViewById(R.id.ll_set);
        llTimeView = hasViews.internalFindViewById(R.id.llTimeView);
        tvTotalTime = hasViews.internalFindViewById(R.id.tvTotalTime);
        // Tapping the round-count text advances to the next set.
        View view_tv_timer_round_count_body = ((View) mTvRoundCount);
        if (view_tv_timer_round_count_body!= null) {
            view_tv_timer_round_count_body.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetFragment_.this.goForNextSet();
                }

            }
            );
        }
        // Tapping the modify text starts the alternate video.
        View view_modify = ((View) mTvModify);
        if (view_modify!= null) {
            view_modify.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetFragment_.this.playAlternateVideo();
                }

            }
            );
        }
        // Tapping the video footer moves on to the next movement.
        View view_ll_video_footer_container = ((View) mLlVideoFooter);
        if (view_ll_video_footer_container!= null) {
            view_ll_video_footer_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetFragment_.this.nextMovement();
                }

            }
            );
        }
        // Tapping the intensity text is handled by onIntensityClick.
        View view_tv_workout_intensity = ((View) mTvWorkoutIntensity);
        if (view_tv_workout_intensity!= null) {
            view_tv_workout_intensity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimerHandlingSingleSetFragment_.this.onIntensityClick();
                }

            }
            );
        }
        View view_chk_audio_cues = ((View) mAudio);
        // The instanceof test also rejects null, and only the audio-cue switch forwards its new
        // checked state.
        if (view_chk_audio_cues instanceof CompoundButton) {
            ((CompoundButton) view_chk_audio_cues).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    TimerHandlingSingleSetFragment_.this.onAudioCueChanges(isChecked);
                }

            });
        }
        // init runs last, once every view field and listener is in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no bundle, or a missing key, the field keeps whatever value it already had.
        if (args!= null) {
            if (args.containsKey(M_WORKOUT_SECTION_ARG)) {
                // Throws ClassCastException if a different Serializable was stored under this key.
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

    // Example: builder().mWeek(3).mDay(2).build() stores week=3 and day=2, so during onCreate the
    // fragment gets mWeek=3 and mDay=2 while mWorkoutSection stays unset.
    public static class FragmentBuilder_
        extends FragmentBuilder<TimerHandlingSingleSetFragment_.FragmentBuilder_, TimerHandlingSingleSetFragment>
    {


        @Override
        public TimerHandlingSingleSetFragment build() {
            TimerHandlingSingleSetFragment_ fragment_ = new TimerHandlingSingleSetFragment_();
            // args is the bundle held by the FragmentBuilder base class, filled by the setter
            // methods below before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TimerHandlingSingleSetFragment_.FragmentBuilder_ mWorkoutSection(WorkoutSection mWorkoutSection) {
            // The literal duplicates M_WORKOUT_SECTION_ARG; changing one without the other breaks
            // injection.
            args.putSerializable("serializable_object", mWorkoutSection);
            return this;
        }

        public TimerHandlingSingleSetFragment_.FragmentBuilder_ mWeek(int mWeek) {
            // Matches M_WEEK_ARG, read back with getInt.
            args.putInt("week", mWeek);
            return this;
        }

        public TimerHandlingSingleSetFragment_.FragmentBuilder_ mDay(int mDay) {
            // Matches M_DAY_ARG, read back with getInt.
            args.putInt("day", mDay);
            return this;
        }

    }

}
