/*
 * Subclass built on AndroidAnnotations that supplies MovementGuideFragment's sessions, inflates
 * its layout and binds its views. In onCreate it sets the two sessions and runs onInit. After
 * onViewCreated, the notifier calls onViewChanged, which looks up the views and runs onView.
 * FragmentBuilder_ is the way new instances are made.
 */
package com.JaldaTor.transform905009.workouts.guides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovementGuideFragment_ extends MovementGuideFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The fragment's own notifier is swapped in as the current one, so the registration in init_
     * goes to it. The previous notifier is put back afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so onInit's data is ready before any later lifecycle
        // step.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view. It is not attached to
        // container because the framework attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_movement_guides_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mLlIntensityContainer = null;
        mMovementListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sessions come from getActivity(), so this depends on the fragment being attached when
        // onCreate runs.
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        onInit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged on this fragment, which then binds the views and calls
        // onView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MovementGuideFragment_.FragmentBuilder_ builder() {
        return new MovementGuideFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups go through internalFindViewById and give null if an id is missing from the
        // layout.
        mLlIntensityContainer = hasViews.internalFindViewById(R.id.workout_intensity_container);
        mMovementListView = hasViews.internalFindViewById(R.id.sh_movement_guides);
        onView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MovementGuideFragment_.FragmentBuilder_, MovementGuideFragment>
    {


        @Override
        public MovementGuideFragment build() {
            // A new MovementGuideFragment_ is built on each call with the builder's arguments
            // Bundle.
            MovementGuideFragment_ fragment_ = new MovementGuideFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
