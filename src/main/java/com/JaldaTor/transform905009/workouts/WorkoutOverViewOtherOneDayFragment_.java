/*
 * Subclass that adds view wiring and result routing to WorkoutOverViewOtherOneDayFragment.
 * onCreate registers it for view changes and loads the one-day user session. onViewCreated then
 * fires onViewChanged, which finds the list and weekly-progress views and calls setUpView.
 * onActivityResult maps request codes 1554, 15044 and 15545 to the base class's detail,
 * weekly-progress and accelerator handlers.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutOverViewOtherOneDayFragment_ extends WorkoutOverViewOtherOneDayFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read from result intents for the returned workout detail and accelerator detail.
     */
    public final static String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public final static String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers onto it, then restores the previous
        // notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Loads mUserSession, which setUpView later reads through get().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made then return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the list layout when the base class supplies no view. It is not attached to the
        // container, because the returned view is added for the fragment.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.f_workout_overview_others, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mRvWeeks makes updateWorkouts skip refresh until the view is recreated.
        contentView_ = null;
        mRvWeeks = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserSession = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be set before setUpView, which calls setLayoutManager on it.
        mRvWeeks = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_workout));
        View viewById = hasViews.internalFindViewById(R.id.ll_weekly_progress);
        // Checked for null, so a layout without this row still sets up the list.
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onWeeklyProgress();
                }

            }
            );
        }
        setUpView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1554:
                Bundle bundle;
                // Missing data or extras become an empty bundle, so both extras read as null.
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle = data.getExtras();
                } else {
                    bundle = new Bundle();
                }
                com.JaldaTor.transform905009.model.workouts.WorkoutDetail workoutDetailExtra = ((com.JaldaTor.transform905009.model.workouts.WorkoutDetail) bundle.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                com.JaldaTor.transform905009.model.workouts.WorkoutDetail acceleratorExtra = ((com.JaldaTor.transform905009.model.workouts.WorkoutDetail) bundle.getSerializable(ACCELERATOR_OBJECT_EXTRA));
                // Workout detail screen result: the day's new detail plus an optional accelerator.
                onActivityDetail(resultCode, workoutDetailExtra, acceleratorExtra);
                break;
            case 15044:
                Bundle bundle1;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle1 = data.getExtras();
                } else {
                    bundle1 = new Bundle();
                }
                com.JaldaTor.transform905009.model.workouts.WorkoutDetail workoutDetailExtra1 = ((com.JaldaTor.transform905009.model.workouts.WorkoutDetail) bundle1.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                // Weekly progress result; only the result code affects what happens.
                onWeeklyProgress(resultCode, workoutDetailExtra1);
                break;
            case 15545:
                Bundle bundle2;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle2 = data.getExtras();
                } else {
                    bundle2 = new Bundle();
                }
                com.JaldaTor.transform905009.model.workouts.WorkoutDetail workoutDetailExtra2 = ((com.JaldaTor.transform905009.model.workouts.WorkoutDetail) bundle2.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                // Dance accelerator screen, started with this code from onAccelerator or
                // onAcceleratorNew.
                onAcceleratorDetail(resultCode, workoutDetailExtra2);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorkoutOverViewOtherOneDayFragment>
    {


        @Override
        public WorkoutOverViewOtherOneDayFragment build() {
            // Creates the subclass rather than the base class, so view lookup and result routing
            // are in place; args carries whatever the builder collected.
            WorkoutOverViewOtherOneDayFragment_ fragment_ = new WorkoutOverViewOtherOneDayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
