/*
 * Completes WorkoutOneDayFragment with AndroidAnnotations wiring. onCreate injects the one-day
 * workout presenter and runs beforeView. onCreateView inflates the shared workout_fragment layout
 * when the parent supplies no view. onViewCreated binds the header, tab, pager, container,
 * spinner, logo and back views and then calls init. onDestroyView lets the parent release the
 * presenter before it clears every binding. Instances come from builder(), which attaches the
 * argument bundle.
 */
package com.JaldaTor.transform905009.workouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.workouts.presenter.impl.WorkoutPresenterImplOneDayWorkout_;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutOneDayFragment_ extends WorkoutOneDayFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Instance-level notifier, so only this fragment receives its own view-changed event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings(value={"unchecked", "deprecation"})
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Gives null whenever no content view is held, both before creation and after destruction.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one only while init_ registers the listener,
        // then restores whatever notifier was there before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the parent class's onCreateView returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Calls the parent first so the presenter is destroyed while the views still exist, then
        // clears the fields so the old view is not retained.
        super.onDestroyView();
        contentView_ = null;
        mTvHeaderTitle = null;
        mTabLayout = null;
        mViewPager = null;
        mLlContainer = null;
        mProgressDialog = null;
        homeLogoIV = null;
        back = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mWorkoutPresenter = WorkoutPresenterImplOneDayWorkout_.getInstance_(getActivity());
        // Must run after the presenter is set, since beforeView registers this fragment with it.
        beforeView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and starts init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        mTvHeaderTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_header_text));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.workout_header_tab_layout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.workout_view_pager));
        mLlContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.workout_container));
        mProgressDialog = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.home_logo));
        back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        // Comes after all seven views are bound, because init uses the spinner, the logo and the
        // back arrow.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorkoutOneDayFragment>
    {


        @Override
        public WorkoutOneDayFragment build() {
            // Attaches the builder's arguments before returning the new fragment.
            WorkoutOneDayFragment_ fragment_ = new WorkoutOneDayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
