/*
 * Activity for weekly workout progress in which a presenter decides which fragment to show.
 * beforeView passes the week number to the presenter, then init sends an analytics event, sets the
 * gym logo and hands the presenter this view. The presenter answers through the
 * WorkoutProgressActivityView callbacks, which swap fragments and set refreshProgress. back()
 * checks that flag to either finish with RESULT_OK for the caller or do a normal back press.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.workouts.weekly_progress.TroubleShootingFragment;
import com.JaldaTor.transform905009.workouts.weekly_progress.WeeklyProgressFragment;
import com.JaldaTor.transform905009.workouts.weekly_progress.WorkoutCongratulationScreenFragment;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressActivityPresenter;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressActivityView;

public class WorkoutWeeklyProgressActivity extends BaseActivity implements HeaderListener,WorkoutProgressActivityView {

    /**
     * Request code used by both static starters, so the calling fragment receives its result under
     * this code.
     */
    public static final int WEEKLY_PROGRESS_DETAIL = 15044;
    TextView mTitle;
    ImageView mBack;
    ImageView homeLogoIV;
    WorkoutProgressActivityPresenter mPresenter;
    CustomProgressDialog mCustomProgressDialog;
    UserSession mUserSession;

    /**
     * Boxed so it stays null when no week-number extra was passed, as with showCongratulations.
     */
    Integer mWeekNumber;
    /**
     * Set once a congratulation or troubleshooting screen is shown, so back() finishes with
     * RESULT_OK instead of a plain back press.
     */
    private boolean refreshProgress;

    public static void updateWeeklyProgress(Fragment context, int mWeekNumber) {
        // Goes through the subclass builder so the week number lands in the extras;
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this one.
        WorkoutWeeklyProgressActivity_
                .intent(context)
                .mWeekNumber(mWeekNumber)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(WEEKLY_PROGRESS_DETAIL);
    }
    public static void showCongratulations(Fragment context) {
        // Same launch without a week number, so mWeekNumber stays null and beforeView passes null
        // to the presenter.
        WorkoutWeeklyProgressActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(WEEKLY_PROGRESS_DETAIL);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    /**
     * Runs after the views are bound, so homeLogoIV and mTitle are set before the presenter starts
     * calling back.
     */
    void init() {
        TransformApp.getInstance().sendEvent(this,"Update_Progress_Screen");
        setUserGymLogo(homeLogoIV);
        mPresenter.setRequirements(this);
    }

    @Override
    public void workoutProgressView(boolean isFirst,WorkoutDetail workoutDetail) {
        // Showing plain progress resets the flag, so a later back press returns normally.
        refreshProgress = false;
        if (isFirst)
            setFragment(WeeklyProgressFragment.newInstanceFirst(workoutDetail), "WeeklyProgressFragment", false);
        else
            setFragment(WeeklyProgressFragment.newInstance(workoutDetail), "WeeklyProgressFragment", false);
    }

    @Override
    public void programEndCongratulation() {
        setFragment(WorkoutCongratulationScreenFragment.newInstance(), "WeeklyProgressFragment", false);
    }

    @Override
    public void onShowProgress() {
        // The Intent carries no extras; the caller gets only RESULT_OK as its signal.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void goalCompletedCongratulation(WorkoutDetail workoutDetail) {
        refreshProgress = true;
        setFragment(WorkoutCongratulationScreenFragment.newInstance(workoutDetail), "WeeklyProgressFragment", false);
    }

    @Override
    public void weightPlateauingShowTroubleShooting() {
        refreshProgress = true;
        setFragment(TroubleShootingFragment.newInstance(), "TroubleShootingFragment", false);
    }

    void back() {
        // After a congratulation or troubleshooting screen, back finishes with a result instead of
        // popping normally.
        if(refreshProgress){
            onShowProgress();
            return;
        }
        super.onBackPressed();
    }

    void beforeView(){

        mPresenter.setBundleValues(mWeekNumber);
    }
    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isButtonShown, boolean isBackButtonShown) {
        // -1 means no resource title; when both a resource and a string are given, the string wins
        // because it is set second.
        if (titleResourceId != -1) {
            mTitle.setText(titleResourceId);
        }
        if (title != null) {
            mTitle.setText(title);
        }
        // The back button is made visible in every case; isButtonShown and isBackButtonShown are
        // not read.
        mBack.setVisibility(View.VISIBLE);// show back button
    }

    @Override
    public void onStats() {
        // not required
    }
    @Override
    public void onRecordProgress(WorkoutDetail weeklyWorkoutProgress) {
        mPresenter.onRecordProgress(weeklyWorkoutProgress);
    }

    @Override
    public void showHideProgress(boolean show) {
        if (show)
            mCustomProgressDialog.showDialog();
        else
            mCustomProgressDialog.dismissDialog();
    }

    @Override
    public boolean hasInternet(Context context) {
        // Ignores the passed context and uses the BaseActivity check.
        return hasInternet();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
