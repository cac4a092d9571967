/*
 * Completes WorkoutFragment with AndroidAnnotations wiring. onCreate injects the workout presenter
 * and user session and calls beforeView. onCreateView inflates workout_fragment when the parent
 * class returns no view. onViewCreated binds the seven view fields and then calls init.
 * onDestroyView lets the parent tear down the presenter before it clears the bindings. Instances
 * come from builder(), which also attaches the fragment's arguments.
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
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.workouts.presenter.impl.WorkoutPresenterImpl_;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutFragment_ extends WorkoutFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only, so view binding for this fragment is triggered by its own
     * notifier and not by another fragment's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings(value={"unchecked", "deprecation"})
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made outside
        // that window gives null instead of a view.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one while init_ registers the listener,
        // then restores the previous notifier. This keeps the registration tied to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to workout_fragment only when the parent class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Calls super first so presenter teardown happens while the views are still set. Nulling
        // afterwards drops references to the destroyed view.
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
        mWorkoutPresenter = WorkoutPresenterImpl_.getInstance_(getActivity());
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        // Must follow the presenter assignment, because beforeView passes this fragment to the
        // presenter.
        beforeView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the views and starts init.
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
        // Runs last, once every field it uses has been bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorkoutFragment>
    {


        @Override
        public WorkoutFragment build() {
            // Copies the builder's argument bundle onto the new fragment.
            WorkoutFragment_ fragment_ = new WorkoutFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
