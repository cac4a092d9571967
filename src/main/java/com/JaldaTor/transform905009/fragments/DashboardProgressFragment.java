/*
 * A dashboard card that shows the user's progress charts and lets them hide the card, open the
 * full progress tab or update weekly progress. A ProgressPresenter bean fetches data and pushes it
 * back through the ProgressView callbacks, which feed the weight, inches and picture charts. The
 * fetch runs in onResume only while the fragment is visible to the user, and setUserVisibleHint
 * re-runs onResume when the fragment turns visible after it has already resumed. The hosting
 * context is expected to implement ProgressListener so the "more" click can switch tabs.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.presenter.ProgressPresenter;
import com.JaldaTor.transform905009.me.presenter_views.ProgressView;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.charts.ProgressChartWithPics;
import com.JaldaTor.transform905009.workouts.WorkoutWeeklyProgressActivity;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.List;

public class DashboardProgressFragment
        extends MeBaseFragment
        implements ProgressView {

    private static final String TAG = "InProgressFragment";
    @Bean
    ProgressPresenter mProgressPresenter;
    @ViewById(R.id.progress_chart_with_images)
    ProgressChartWithPics mProgressCharts;
    @Bean
    UserSession mUserSession;
    /**
     * Set from the attaching context in onAttach; stays null when that context does not implement
     * ProgressListener.
     */
    private ProgressListener mListener;
    private Context mContext;
    @Bean
    CustomProgressDialog mCustomProgressDialog;

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment DashboardProgressFragment.
     */
    public static DashboardProgressFragment newInstance() {
        return DashboardProgressFragment_.builder().build();
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
            onResume is called when fragment is moved in view, but to know when its
            actually displayed we have to check getUserVisibleHint.
         */
        if (!getUserVisibleHint()) {
            return;
        }

        // Asks the presenter for the completed workouts of the current phase; the results return
        // through the ProgressView callbacks below.
        mProgressPresenter.fetchCompletedWorkoutForThisPhase();
    }

    public interface ProgressListener {
        void onTabClick(int id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (ProgressListener) context;
            // Sits inside the try after the cast, so the screen event is sent only when the
            // context implements ProgressListener.
            TransformApp.getInstance().sendEvent(getActivity(), "Dashboard Progress Fragment Screen");

        } catch (ClassCastException e) {
            AppLogger.Logger.error(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && isResumed()) {
            // Only manually call onResume if fragment is already resumed
            // Otherwise allow natural fragment lifecycle to call onResume
            onResume();
        }
    }

    /**
     * Runs after the beans are injected and before any view exists, binding the presenter to this
     * fragment as its ProgressView so later presenter calls reach the chart methods.
     */
    @AfterInject
    void beforeView() {
        mContext = getContext();
        mProgressPresenter.setRequirements(this);
    }

    @Click(R.id.hide_progress)
    void hideProgressTab() {
        HomeActivity activity = (HomeActivity) getActivity();
        // Only a HomeFragment that is the activity's current fragment is asked to drop the
        // in-progress layout; otherwise the click does nothing.
        if (activity.getCurrentfragment() != null && activity.getCurrentfragment() instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) activity.getCurrentfragment();
            if (homeFragment != null) {
                homeFragment.removeInProgressLayout();
            }
        }
    }

    @Click(R.id.more)
    void more() {
        // Asks the host to switch to the tab identified by R.id.mMeTabLayout.
        mListener.onTabClick(R.id.mMeTabLayout);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the superclass tears the view down.
        mProgressPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showHideProgress(boolean status) {

        // Without an injected dialog, show and dismiss requests are ignored.
        if (mCustomProgressDialog == null)
            return;

        if (status)
            mCustomProgressDialog.showDialog();
        else
            mCustomProgressDialog.dismissDialog();
    }

    @Override
    public void updateWeightGraph(Entry[] weightEntry) {
        // The array is wrapped as a fixed-size list for the line chart.
        mProgressCharts.updateLineChartProgress(Arrays.asList(weightEntry));
    }

    @Override
    public void updateWorkoutCompletedList(List<WorkoutDetail> entry) {

    }

    @Override
    public void onThisProgram() {

    }

    @Override
    public void onThisPhase() {

    }

    @Override
    public void onAllProgram() {

    }

    @Override
    public void updateInchesGraph(BarEntry[] inchesEntry) {
        mProgressCharts.updateBarChartProgress(Arrays.asList(inchesEntry));
    }

    @Override
    public void updateBodyCompGraph(BarEntry[] bodyCompEntry) {

    }

    @Override
    public void handleWeekHeaderOperation(boolean show, int weekNumber) {

    }

    @Override
    public void showImageView(boolean show) {
        mProgressCharts.showImageView(show);
    }

    @Override
    public void progressOptionsOnCheck(int optionResourceId) {

    }

    @Override
    public void imageProgressOnChecked(int optionResourceId) {
        // The checked option id is not forwarded; the presenter is always asked for images with
        // -1.
        mProgressPresenter.showProgressImages(-1);
    }

    @Override
    public void showProgressImages(String url1, String url2, int weekCode, int weekChartValue) {
        mProgressCharts.showProgressImages(url1, url2, weekCode, weekChartValue);
    }

    @Click(R.id.update_progress)
    void updateProgress() {
        int currentWeek = mProgressPresenter.getCurrentWeek();
        int currentDay = mProgressPresenter.getCurrentDay();
        // A -1 week or day from the presenter means nothing is opened. Week 0 on day 0 passes -1
        // to the weekly progress screen; any other pair passes the current week, so week 3 day 2
        // passes 3 and week 0 day 4 passes 0.
        if(currentWeek!= -1 && currentDay!=-1)
        {
            if(currentWeek ==0 && currentDay==0)
            {
                WorkoutWeeklyProgressActivity.updateWeeklyProgress(DashboardProgressFragment.this,-1);
            }else {
                WorkoutWeeklyProgressActivity.updateWeeklyProgress(DashboardProgressFragment.this, mProgressPresenter.getCurrentWeek());
            }

        }
    }
}
