/*
 * Supplies view binding and activity-result dispatch for the weight-loss week list. During
 * onCreate it installs its own OnViewChangedNotifier, registers itself with it and gets the user
 * session. After onViewCreated, the notifier calls onViewChanged, which finds the RecyclerView and
 * runs setUpView. Activity results are read from their extras, chosen by request code, and
 * forwarded to the handlers of the parent class. newInstance in the parent class creates instances
 * through FragmentBuilder_.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutOverViewWeightLooseFragment_
    extends WorkoutOverViewWeightLooseFragment
    implements HasViews, OnViewChangedListener
{

    public static final String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs and then restored, so registration
        // attaches this fragment to its own notifier rather than to whichever notifier was
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is inflated and after it is destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class is used as is. Otherwise the layout is inflated
        // without being attached to the container, because the fragment manager adds it itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.f_workout_overview_weight_loose, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping both references makes later updateWorkouts calls see mRvWeeks as null and skip
        // refresh until a new view is bound.
        super.onDestroyView();
        contentView_ = null;
        mRvWeeks = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must be set here, before onViewChanged runs setUpView, which reads the session.
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkoutOverViewWeightLooseFragment_.FragmentBuilder_ builder() {
        return new WorkoutOverViewWeightLooseFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The RecyclerView is assigned before setUpView, which configures it immediately.
        mRvWeeks = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_workout));
        setUpView();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or missing extras are replaced by an empty Bundle, so the handlers get
        // null details instead of failing. Request codes not listed here are ignored.
        switch (requestCode) {
            case 1554 :
                {
                    Bundle extras_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                    onActivityDetail(resultCode, ((WorkoutDetail)(extras_.getSerializable("serializable_object"))), ((WorkoutDetail)(extras_.getSerializable("accelerator_object"))));
                    break;
                }
            case 15044 :
                {
                    Bundle extras_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                    onWeeklyProgress(resultCode, ((WorkoutDetail)(extras_.getSerializable("serializable_object"))));
                    break;
                }
            // Matches the request code used for the dance accelerator launch in onAccelerator.
            case 15545 :
                {
                    Bundle extras_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                    onAcceleratorDetail(resultCode, ((WorkoutDetail)(extras_.getSerializable("serializable_object"))));
                    break;
                }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WorkoutOverViewWeightLooseFragment_.FragmentBuilder_, WorkoutOverViewWeightLooseFragment>
    {


        @Override
        public WorkoutOverViewWeightLooseFragment build() {
            WorkoutOverViewWeightLooseFragment_ fragment_ = new WorkoutOverViewWeightLooseFragment_();
            // The builder's collected args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
