/*
 * Shows the user's progress page: a week header with previous and next arrows, before and after
 * progress photos, and a choice among three graph panels, all driven by a ProgressPresenter that
 * calls back through the ProgressView methods here. init registers this fragment with the
 * presenter, hooks both radio groups to it, creates the three panels and loads completed workouts.
 * onThisPhase, onThisProgram and onAllProgram then pick the current panel, which alone receives
 * graph and workout data. The fragment caches itself statically and expects its parent fragment to
 * implement MyProfileHeaderListener.
 */
package com.JaldaTor.transform905009.me.options.my_progress;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.presenter.ProgressPresenter;
import com.JaldaTor.transform905009.me.presenter_views.ProgressView;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.camera.ImagePreviewActivity;
import com.JaldaTor.transform905009.workouts.WorkoutWeeklyProgressActivity;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class ProgressFragment extends MeBaseFragment implements ProgressView {

    public static final String TAG = "ProgressFragment";
    /**
     * Single cached instance; newInstance hands back the same fragment until it is destroyed.
     */
    private static ProgressFragment mFragment;

    LinearLayout mLlProgressWeekHeader;

    ImageView mImvNextView;

    TextView mTvProgressWeek;

    ImageView mImvPreviousView;

    LinearLayout mProgressPics;

    RadioGroup mProgressPicOptions;

    // progress images
    TextView mTvBeforeWeek;

    CustomImageWithLoader mImVBefore;

    TextView mTvAfterWeek;

    CustomImageWithLoader mImVAfter;


    RadioGroup mProgressTypeOptions;

    TextView mUpdateProgress;



    ProgressPresenter mProgressPresenter;
    private HeaderListener.MyProfileHeaderListener mHeaderListener;
    /**
     * Panel that graph and workout updates go to; null until one of the three panel-selection
     * callbacks runs, and updates arriving before then are dropped.
     */
    private ProgressGraphsFragment mCurrentFragment;
    /**
     * Index 0 backs this phase, 1 this program and 2 all programs; createFragment refills all
     * three on each init.
     */
    private ProgressGraphsFragment[] mProgressOptionsFramgents = new ProgressGraphsFragment[3];
    CustomProgressDialog mCustomProgressDialog;
    private Context mContext;

    public ProgressFragment() {
        //required empty constructor
    }

    public static ProgressFragment newInstance() {

        // Built when none is cached, so later calls reuse the same fragment, including its
        // presenter and state, until that fragment is destroyed.
        if (mFragment == null) {
            mFragment = ProgressFragment_.builder().build();
        }
        return mFragment;
    }


    /**
     * Called from the generated subclass during onCreate, before any view exists, so only context,
     * header listener and the analytics event are handled here.
     */
    void beforeView() {
        mContext = getContext();
        onAttach(getParentFragment());
        TransformApp.getInstance().sendEvent(getActivity(), "ProgressFragmentScreen");
    }

    public static boolean CurrentWeek = true;

    /**
     * Re-runs onResume when the page becomes visible while already resumed, so the header title
     * follows tab switches.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }


    /**
     * Runs after views are bound; setRequirements comes first so the presenter has this view
     * before the listeners or the workout fetch can call back.
     */
    void init() {
        mProgressPresenter.setRequirements(this);
        mImVBefore.setShowPlay(false);
        mImVBefore.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImVAfter.setShowPlay(false);
        mImVAfter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mProgressPicOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                mProgressPresenter.showProgressImages(i);
            }
        });

        mProgressTypeOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                AppLogger.Logger.error("checked", i + "");
                mProgressPresenter.changeProgressOptions(i);
            }
        });
        createFragment();
        mProgressPresenter.fetchCompletedWorkoutForThisPhase();
        // getCurrentWeek is zero-based, so the stored CURRENT_WEEK is one-based: current week 2
        // stores 3.
        int currenWeekk = (mProgressPresenter.getCurrentWeek() + 1);
        Log.e("currentWeek", "currentWeek Test " + mProgressPresenter.getCurrentWeek() + " " + currenWeekk);
        PreferenceConnector.writeInteger("CURRENT_WEEK", (currenWeekk), getActivity());

    }


    /**
     * Each call builds three new panels, replacing any earlier ones.
     */
    private void createFragment() {

        mProgressOptionsFramgents[0] = ProgressGraphsFragment.newInstance();
        mProgressOptionsFramgents[1] = ProgressGraphsFragment.newInstance();
        mProgressOptionsFramgents[2] = ProgressGraphsFragment.newInstance();

    }

    @Override
    public void onThisPhase() {
        // Assigning mCurrentFragment inside the call routes later updates to this panel; all three
        // panels share the same tag.
        setFragment(mCurrentFragment = mProgressOptionsFramgents[0], "ProgressGraphsFragment", false);
    }

    @Override
    public void onThisProgram() {
        setFragment(mCurrentFragment = mProgressOptionsFramgents[1], "ProgressGraphsFragment", false);
    }

    @Override
    public void onAllProgram() {
        setFragment(mCurrentFragment = mProgressOptionsFramgents[2], "ProgressGraphsFragment", false);
    }

    /**
     * currentWeek is zero-based: the previous arrow hides on week 0 and the next arrow on week
     * TOTAL_WORKOUT_WEEKS - 1, with INVISIBLE keeping the header layout steady.
     */
    @Override
    public void handleWeekHeaderOperation(boolean showHopeHeader, int currentWeek) {


        mLlProgressWeekHeader.setVisibility(showHopeHeader ? View.VISIBLE : View.GONE);
        mUpdateProgress.setVisibility(showHopeHeader ? View.VISIBLE : View.GONE);

        // Both arrows are shown first so moving away from an end week brings the hidden one back.
        mImvPreviousView.setVisibility(View.VISIBLE);
        mImvNextView.setVisibility(View.VISIBLE);
        if (currentWeek == 0) {
            mImvPreviousView.setVisibility(View.INVISIBLE);
        }
        if (currentWeek == DateHelper.TOTAL_WORKOUT_WEEKS - 1) {
            mImvNextView.setVisibility(View.INVISIBLE);
        }
        // Label is one-based, so week 0 reads as week 1.
        currentWeek++;
        mTvProgressWeek.setText(mContext.getString(R.string.week, currentWeek));
    }

    /**
     * Only reports the step; the new week comes from the presenter.
     */
    void nextWeek() {
        mProgressPresenter.onWeekChange(+1);
    }

    void previousWeek() {
        mProgressPresenter.onWeekChange(-1);
    }

    /**
     * Not a lifecycle callback; beforeView calls it with the parent fragment, and a parent that is
     * not a MyProfileHeaderListener becomes a RuntimeException.
     */
    public void onAttach(Fragment mFragment) {
        try {
            mHeaderListener = (HeaderListener.MyProfileHeaderListener) mFragment;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }


    void updateProgress() {
        // -1 means there is no week to update, so nothing opens.
        if (mProgressPresenter.getCurrentWeek() == -1) return;
        WorkoutWeeklyProgressActivity.updateWeeklyProgress(this, mProgressPresenter.getCurrentWeek());
    }

    @Override
    public void updateWorkoutCompletedList(List<WorkoutDetail> workoutDetails) {
        if (mCurrentFragment != null)
            mCurrentFragment.setWorkoutDetails(workoutDetails);
    }

    @Override
    public void updateWeightGraph(Entry[] entries) {
        if (mCurrentFragment != null)
            mCurrentFragment.updateWeightGraph(entries);
    }

    @Override
    public void updateInchesGraph(BarEntry[] entries) {
        if (mCurrentFragment != null)
            mCurrentFragment.updateInchesGraph(entries);
    }

    @Override
    public void updateBodyCompGraph(BarEntry[] entries) {
        if (mCurrentFragment != null)
            mCurrentFragment.updateBodyCompGraph(entries);
    }

    @Override
    public void showImageView(boolean isShow) {
        mProgressPics.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showProgressImages(String url_after, String url_before, int defaultImage, int weekNumber) {

        // weekNumber is zero-based, and -1 hides the after-week label; the before-week label is
        // not touched here.
        mTvAfterWeek.setText(mContext.getString(R.string.week, weekNumber + 1));
        mTvAfterWeek.setVisibility(weekNumber == -1 ? View.GONE : View.VISIBLE);

        mImVBefore.setUrl(url_before, defaultImage);
        mImVAfter.setUrl(url_after, defaultImage);
    }

    /**
     * The direct presenter call still loads images when checkId was already checked, since
     * RadioGroup.check fires no listener then.
     */
    @Override
    public void imageProgressOnChecked(int checkId) {
        mProgressPicOptions.check(checkId);
        mProgressPresenter.showProgressImages(checkId);
    }

    /**
     * Relies on the listener from init to reach changeProgressOptions, which fires only when the
     * checked id actually changes.
     */
    @Override
    public void progressOptionsOnCheck(int checkId) {
        mProgressTypeOptions.check(checkId);
    }

    /**
     * Cancelled or failed results are ignored; on RESULT_OK workouts are reloaded before any
     * earned badge is checked.
     */
    void onProgressResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) return;

        mProgressPresenter.fetchCompletedWorkoutForThisPhase();
        checkForBadges();
    }

    /**
     * Shows the badge's congratulation title in a dialog whose OK action does nothing further.
     */
    private void checkForBadges() {
        Badges badge = mProgressPresenter.checkForBadges();
        if (badge != null) {
            Log.e("BADGES_",""+badge.getFormattedCongratulationTitle());
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),badge.getFormattedCongratulationTitle(), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
        }
    }

    @Override
    public void showHideProgress(boolean isShow) {
        // Covers calls made before the generated subclass has created the dialog.
        if (mCustomProgressDialog == null)
            return;
        if (isShow
                ) {

            mCustomProgressDialog.showDialog();
        } else {
            mCustomProgressDialog.dismissDialog();
        }
    }


    @Override
    public void onDestroyView() {
        // Runs before the generated subclass nulls its widget references, so the presenter still
        // sees live views.
        mProgressPresenter.onDestroy();
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Clears the cache only if it still holds this instance, so destroying an older fragment
        // leaves a newer cached one in place.
        if (mFragment == this) {
            mFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed but hidden page skips the header update; setUserVisibleHint repeats this step
        // once the page becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        mHeaderListener.onHeaderUpdate(null, R.string.my_p_options_progress, false);
    }


    /**
     * Opens the photo preview with the presenter's current photo types and workout stats.
     */
    void onProgressPics() {
        ImagePreviewActivity.startActivity(mContext, mProgressPresenter.getSelectedPicTypes(), mProgressPresenter.getWorkoutStats());
    }


}
