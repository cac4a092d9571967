/*
 * Subclass of WorkoutSectionsFragment that supplies its dependencies, argument, views and click
 * handlers before handing control to the parent's init(). onCreate installs this fragment's
 * notifier and runs init_, which registers the listener, reads the DayOfProgram argument and
 * fetches the singleton services. onCreateView keeps the root in contentView_, and onViewCreated
 * fires the notifier so onViewChanged can find each view by id and attach listeners.
 * onActivityResult unpacks result extras for two request codes and forwards them to parent
 * callbacks, while FragmentBuilder_ packs the argument that injectFragmentArguments_ reads back.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutSectionsFragment_
        extends WorkoutSectionsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Key for the second WorkoutDetail in a workout-complete result, read alongside
     * SERIALIZABLE_OBJECT_EXTRA.
     */
    public static final String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";
    public static final String NEXT_SET_EXTRA = "next_set";
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    /**
     * Same string as SERIALIZABLE_OBJECT_EXTRA, but this key is used in the fragment arguments
     * Bundle and that one in result Intent extras, so the two never meet in one Bundle.
     */
    public static final String M_DAY_OF_PROGRAM_ARG = "serializable_object";
    /**
     * Per-fragment notifier: init_ registers this fragment on it during onCreate, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before creation and after onDestroyView, so
     * internalFindViewById returns null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ attaches to it, then
        // the previous notifier is restored so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument and services are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only inside the stored root and returns null instead of throwing when there is
        // no view yet.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the layout is inflated only when it returns null,
        // with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_sections_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view drops references to the destroyed hierarchy;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        mRvSections = null;
        mTvWorkoutName = null;
        mExoPlayerWithLoader = null;
        mTvStatWorkout = null;
        mTvMarkAsCompleted = null;
        mImComplete = null;
        warmUpBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Services are obtained through getActivity(), which is available because the fragment is
        // attached before onCreate.
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(getActivity());
        programWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now that contentView_ is set, so the id lookups can resolve.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id, which is why listeners below are
        // attached only to non-null views.
        mRvSections = hasViews.internalFindViewById(R.id.rv_sections);
        mTvWorkoutName = hasViews.internalFindViewById(R.id.tv_workout_name);
        mExoPlayerWithLoader = hasViews.internalFindViewById(R.id.video_view_with_controller);
        mTvStatWorkout = hasViews.internalFindViewById(R.id.sections_start_workout);
        mTvMarkAsCompleted = hasViews.internalFindViewById(R.id.sections_mark_as_complete);
        mImComplete = hasViews.internalFindViewById(R.id.iv_complete);
        warmUpBtn = hasViews.internalFindViewById(R.id.workout_warm_up);
        // This view is needed only for its click listener, so it stays local instead of being
        // stored in a field.
        View view_mark = hasViews.internalFindViewById(R.id.mark_as_completed);
        if (view_mark != null) {
            view_mark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    markAsComplete();
                }
            });
        }
        if (warmUpBtn != null) {
            warmUpBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    warmUp();
                }
            });
        }
        if (mTvStatWorkout != null) {
            mTvStatWorkout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startWorkout();
                }
            });
        }
        // init() runs last, so the parent sees every view field and listener already in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_DAY_OF_PROGRAM_ARG)) {
                // Assigned only when the key is present; otherwise mDayOfProgram keeps whatever
                // value it had.
                mDayOfProgram = ((DayOfProgram) args.getSerializable(M_DAY_OF_PROGRAM_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15565:
                // Falls back to an empty Bundle when no data or extras came back, so both
                // getSerializable calls yield null instead of throwing, and onWorkoutComplete
                // receives nulls.
                Bundle workoutCompleteExtras = ((data!= null && data.getExtras()!= null) ? data.getExtras(): new Bundle());
                WorkoutDetail workoutDetail = (WorkoutDetail)(workoutCompleteExtras.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                WorkoutDetail acceleratorDetail = (WorkoutDetail)(workoutCompleteExtras.getSerializable(ACCELERATOR_OBJECT_EXTRA));
                onWorkoutComplete(resultCode, workoutDetail, acceleratorDetail);
                break;
            case 1554:
                Bundle timerResultExtras = ((data!= null && data.getExtras()!= null) ? data.getExtras(): new Bundle());
                DailyWorkoutMetrics dailyWorkoutMetrics = (DailyWorkoutMetrics)(timerResultExtras.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                // getInt gives 0 when NEXT_SET_EXTRA is absent, for example with the empty
                // fallback Bundle.
                int next_set = (timerResultExtras.getInt(NEXT_SET_EXTRA));
                onTimerResult(resultCode, dailyWorkoutMetrics, next_set);
                break;
            // Any other request code is ignored after super has handled it.
            default:
                //do nothing
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WorkoutSectionsFragment> {

        public WorkoutSectionsFragment build() {
            WorkoutSectionsFragment_ fragment_ = new WorkoutSectionsFragment_();
            // Arguments set here are read back by injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mDayOfProgram(DayOfProgram mDayOfProgram) {
            // Stored under M_DAY_OF_PROGRAM_ARG, the key that injectFragmentArguments_ checks.
            args.putSerializable(M_DAY_OF_PROGRAM_ARG, mDayOfProgram);
            return this;
        }

    }
}
