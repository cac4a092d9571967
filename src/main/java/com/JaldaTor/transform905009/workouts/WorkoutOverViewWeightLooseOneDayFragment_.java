/*
 * Shows the weight-loss one-day workout overview: it wires its RecyclerView at runtime and routes
 * returning screen results to callbacks in its parent fragment. onCreate swaps in this fragment's
 * own notifier, so init_ registers the fragment as a view listener and loads the user session
 * before the parent's onCreate runs. onCreateView keeps the parent's view or inflates the overview
 * layout. onViewCreated then fires the notifier, so onViewChanged binds the list and calls
 * setUpView. onActivityResult reads serialized WorkoutDetail extras and sends them to a different
 * callback for each request code, and FragmentBuilder_ creates instances carrying its argument
 * bundle.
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

public final class WorkoutOverViewWeightLooseOneDayFragment_
        extends WorkoutOverViewWeightLooseOneDayFragment
        implements HasViews, OnViewChangedListener
{

    public final static String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public final static String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back afterwards, so the registration made in init_ goes
        // only to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false, so the container is only used for layout parameters and the
            // fragment manager attaches the view.
            contentView_ = inflater.inflate(R.layout.f_workout_overview_weight_loose, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping both view references lets the destroyed hierarchy be freed while the fragment
        // instance stays alive.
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

    public static WorkoutOverViewWeightLooseOneDayFragment_ .FragmentBuilder_ builder() {
        return new WorkoutOverViewWeightLooseOneDayFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setUpView is called only after the RecyclerView has been looked up, so it can use
        // mRvWeeks.
        mRvWeeks = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_workout));
        setUpView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1554:
                // A missing intent or missing extras becomes an empty Bundle, so both lookups
                // return null and the callback receives null details instead of failing.
                Bundle bundle = ((data!= null) && (data.getExtras()!= null))?data.getExtras():new Bundle();
                WorkoutDetail workoutDetail = (WorkoutDetail) bundle.getSerializable(SERIALIZABLE_OBJECT_EXTRA);
                WorkoutDetail acceleratorDetail = (WorkoutDetail) bundle.getSerializable(ACCELERATOR_OBJECT_EXTRA);
                onActivityDetail(resultCode, workoutDetail, acceleratorDetail);
                break;
            case 15044:
                WorkoutDetail workoutDetail2 = (WorkoutDetail) ((((data!= null) && (data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                onWeeklyProgress(resultCode, workoutDetail2);
                break;
            case 15545:
                Bundle bundle2 = ((data!= null) && (data.getExtras()!= null))?data.getExtras():new Bundle();
                // This request code reads its detail from the serializable_object key, not from
                // the accelerator key.
                WorkoutDetail acceleratorDetail2 = (WorkoutDetail) bundle2.getSerializable(SERIALIZABLE_OBJECT_EXTRA);
                onAcceleratorDetail(resultCode, acceleratorDetail2);
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WorkoutOverViewWeightLooseOneDayFragment_.FragmentBuilder_, WorkoutOverViewWeightLooseOneDayFragment>
    {


        @Override
        public WorkoutOverViewWeightLooseOneDayFragment build() {
            WorkoutOverViewWeightLooseOneDayFragment_ fragment_ = new WorkoutOverViewWeightLooseOneDayFragment_();
            // args holds whatever the builder's setters added before build was called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
