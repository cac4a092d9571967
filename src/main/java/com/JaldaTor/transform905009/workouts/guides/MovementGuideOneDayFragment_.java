/*
 * Subclass built on AndroidAnnotations for MovementGuideOneDayFragment. It injects the user
 * session and the one-day workout session, inflates the guide layout and binds its views. onCreate
 * sets both sessions and runs onInit, and onViewCreated fires the notifier so that onViewChanged
 * binds the views and runs onView. New instances come from FragmentBuilder_.
 */
package com.JaldaTor.transform905009.workouts.guides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovementGuideOneDayFragment_ extends MovementGuideOneDayFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * This fragment's notifier is made current while init_ registers the listener, and the
     * previous one is restored after super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Calling init_ before super.onCreate means the list data exists before later lifecycle
        // callbacks.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Gives null when contentView_ is unset, that is before onCreateView or after onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the guide layout without attaching it when the superclass
        // returns no view.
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
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        // This uses the one-day workout session, and getActivity() must be non-null here.
        mWorkoutSession = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(getActivity());
        onInit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which finds the two views and then calls onView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MovementGuideOneDayFragment_.FragmentBuilder_ builder() {
        return new MovementGuideOneDayFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views come from contentView_ and are null if the id is absent.
        mLlIntensityContainer = hasViews.internalFindViewById(R.id.workout_intensity_container);
        mMovementListView = hasViews.internalFindViewById(R.id.sh_movement_guides);
        onView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MovementGuideOneDayFragment_.FragmentBuilder_, MovementGuideOneDayFragment>
    {


        @Override
        public MovementGuideOneDayFragment build() {
            // Each build returns a fresh fragment carrying the builder's arguments.
            MovementGuideOneDayFragment_ fragment_ = new MovementGuideOneDayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
