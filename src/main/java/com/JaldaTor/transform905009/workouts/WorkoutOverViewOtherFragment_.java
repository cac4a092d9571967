/*
 * Wires WorkoutOverViewOtherFragment into the AndroidAnnotations view and builder classes.
 * onCreate registers the fragment with its own notifier and gets the user session; onCreateView
 * inflates the layout; onViewCreated fires onViewChanged, which binds the list and the weekly
 * progress click and then calls setUpView. onActivityResult sends request codes 1554, 15044 and
 * 15545 to the matching handlers, reading WorkoutDetail extras. FragmentBuilder_ creates new
 * instances with their arguments set.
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

public final class WorkoutOverViewOtherFragment_
        extends WorkoutOverViewOtherFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous one so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fragment layout only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.f_workout_overview_others, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mRvWeeks stops updateWorkouts from refreshing while no view exists.
        contentView_ = null;
        mRvWeeks = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener( this);
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged through the notifier registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkoutOverViewOtherFragment_.FragmentBuilder_ builder() {
        return new WorkoutOverViewOtherFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setUpView runs last because it needs mRvWeeks bound.
        mRvWeeks = (RecyclerView) hasViews.internalFindViewById(R.id.rv_workout);
        View view_ll_weekly_progress = hasViews.internalFindViewById(R.id.ll_weekly_progress);
        if (view_ll_weekly_progress!= null) {
            view_ll_weekly_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWeeklyProgress();
                }
            });
        }
        setUpView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing data becomes an empty Bundle, so the handlers receive null details instead of
        // failing on the read.
        switch (requestCode) {
            case 1554:
                Bundle bundle_onActivityDetail;
                if ((data != null) && (data.getExtras() != null)) {
                    bundle_onActivityDetail = data.getExtras();
                } else {
                    bundle_onActivityDetail = new Bundle();
                }
                onActivityDetail(resultCode, ((WorkoutDetail) bundle_onActivityDetail.getSerializable(WorkoutOverViewOtherFragment_.SERIALIZABLE_OBJECT_EXTRA)), ((WorkoutDetail) bundle_onActivityDetail.getSerializable(WorkoutOverViewOtherFragment_.ACCELERATOR_OBJECT_EXTRA)));
                break;
            case 15044:
                Bundle bundle_onWeeklyProgress;
                if ((data != null) && (data.getExtras() != null)) {
                    bundle_onWeeklyProgress = data.getExtras();
                } else {
                    bundle_onWeeklyProgress = new Bundle();
                }
                onWeeklyProgress(resultCode, ((WorkoutDetail) bundle_onWeeklyProgress.getSerializable(WorkoutOverViewOtherFragment_.SERIALIZABLE_OBJECT_EXTRA)));
                break;
            // Same request code the parent uses to start the dance accelerator screen.
            case 15545:
                Bundle bundle_onAcceleratorDetail;
                if ((data != null) && (data.getExtras() != null)) {
                    bundle_onAcceleratorDetail = data.getExtras();
                } else {
                    bundle_onAcceleratorDetail = new Bundle();
                }
                onAcceleratorDetail(resultCode, ((WorkoutDetail) bundle_onAcceleratorDetail.getSerializable(WorkoutOverViewOtherFragment_.SERIALIZABLE_OBJECT_EXTRA)));
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WorkoutOverViewOtherFragment_.FragmentBuilder_, WorkoutOverViewOtherFragment> {

        @Override
        public WorkoutOverViewOtherFragment build() {
            // Copies the builder's collected args onto the new instance as its fragment arguments.
            WorkoutOverViewOtherFragment_ fragment_ = new WorkoutOverViewOtherFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Extra keys read in onActivityResult for the returned workout and accelerator details.
     */
    public final static String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public final static String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";

}
