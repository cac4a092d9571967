/*
 * Subclass that does the wiring AcceleratorDetailFragment relies on: it reads the day from the
 * arguments, finds views, attaches click handlers and routes activity results. In onCreate it
 * registers itself for view-change notification, injects the argument, fetches the program workout
 * session and calls prepare. onCreateView then inflates the layout, and onViewCreated triggers
 * onViewChanged, which binds the views and calls init. Activity results are matched by request
 * code and passed to onTimerResult or onWorkoutComplete.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AcceleratorDetailFragment_ extends AcceleratorDetailFragment implements HasViews, OnViewChangedListener {

    /**
     * The day argument and the timer result extra share the same key string.
     * ACCELERATOR_OBJECT_EXTRA is the key read from the completion screen's result.
     */
    public static final String M_DAY_OF_PROGRAM_ARG = "serializable_object";

    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";

    public static final String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so that
        // registerOnViewChangedListener attaches to it, then restores the previous notifier. init_
        // runs before super.onCreate, so prepare sees the arguments but no views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed, so any lookup made
        // then finds nothing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view from the superclass if it returns one; otherwise it inflates
        // accelerator_detail_fragment without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.accelerator_detail_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first because it releases the player through mPlayerWithLoader. The
        // references are cleared only afterwards, so the next view is bound fresh.
        super.onDestroyView();
        contentView_ = null;
        mPlayerWithLoader = null;
        mTvTime = null;
        mTvIntensity = null;
        mTvDescription = null;
        mAcceleratorName = null;
        mTvStat = null;
        mTvStep1 = null;
        mTvStep2 = null;
        mTvStep3 = null;
        mTvMarkAsCompleted = null;
        mImComplete = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        prepare();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only now, once contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPlayerWithLoader = (CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.accelerate_video);
        mTvTime = (TextView) hasViews.internalFindViewById(R.id.accelerator_detail_time);
        mTvIntensity = (TextView) hasViews.internalFindViewById(R.id.tv_accelerator_intensity_info);
        mTvDescription = (TextView) hasViews.internalFindViewById(R.id.description);
        mAcceleratorName = (TextView) hasViews.internalFindViewById(R.id.accelerator_title);
        mTvStat = (TextView) hasViews.internalFindViewById(R.id.sections_start_accelerator);
        mTvStep1 = (TextView) hasViews.internalFindViewById(R.id.step1);
        mTvStep2 = (TextView) hasViews.internalFindViewById(R.id.step2);
        mTvStep3 = (TextView) hasViews.internalFindViewById(R.id.step3);
        mTvMarkAsCompleted = (TextView) hasViews.internalFindViewById(R.id.accelerator_completed_txt);
        mImComplete = (ImageView) hasViews.internalFindViewById(R.id.ic_complete);
        View view_markAsComplete = hasViews.internalFindViewById(R.id.sections_accelerator_complete);
        {
            // Tapping the start label opens the timer, and the mark-complete view gets its own
            // handler below. A view that is missing simply gets no listener.
            View view = mTvStat;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AcceleratorDetailFragment_.this.startAccelerator();
                    }
                });
            }
        }
        if (view_markAsComplete != null) {
            view_markAsComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AcceleratorDetailFragment_.this.markAsComplete();
                }
            });
        }
        // init runs after every field is bound, so it can fill the views.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_DAY_OF_PROGRAM_ARG)) {
                mDayOfProgram = (DayOfProgram) args.getSerializable(M_DAY_OF_PROGRAM_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Timer result: a missing intent or missing extras become an empty Bundle, so the
            // metrics passed on are null instead of an exception being thrown.
            case 1554:
                Bundle timer_extras = null;
                if (data != null) {
                    timer_extras = data.getExtras();
                }
                if (timer_extras == null) {
                    timer_extras = new Bundle();
                }
                {
                    DailyWorkoutMetrics workoutMetrics_ = ((DailyWorkoutMetrics) timer_extras.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                    onTimerResult(resultCode, workoutMetrics_);
                }
                break;
            // Completion screen result: the WorkoutDetail is read the same way and can likewise be
            // null.
            case 15565:
                Bundle work_complete_extras = null;
                if (data != null) {
                    work_complete_extras = data.getExtras();
                }
                if (work_complete_extras == null) {
                    work_complete_extras = new Bundle();
                }
                {
                    WorkoutDetail workoutDetail = ((WorkoutDetail) work_complete_extras.getSerializable(ACCELERATOR_OBJECT_EXTRA));
                    onWorkoutComplete(resultCode, workoutDetail);
                }
                break;
            // Other request codes are ignored here, after the superclass has seen them.
            default:
                break;
        }
    }

    /**
     * Collects the arguments for a new fragment; build returns this subclass, so the wiring above
     * is active.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AcceleratorDetailFragment> {
        public FragmentBuilder_ mDayOfProgram(DayOfProgram mDayOfProgram) {
            args.putSerializable(M_DAY_OF_PROGRAM_ARG, mDayOfProgram);
            return this;
        }

        @Override
        public AcceleratorDetailFragment build() {
            AcceleratorDetailFragment_ fragment_ = new AcceleratorDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
