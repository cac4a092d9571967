/*
 * Drives a progress screen by turning weekly workout records into weight, inches and body-fat
 * chart entries, choosing before and after selfies, and pushing the results to a ProgressView.
 * There are three scopes. This phase reads the session's completed weekly progress synchronously.
 * This program and all time fetch records asynchronously, sort them by updated date and send them
 * through the same preparation methods via parseForAll. The view is shared state that may be null
 * at any point, so nearly every call to it is guarded. Selfies and stats are kept in fields for
 * later showProgressImages and getWorkoutStats calls, and onInit must run after injection so that
 * mUserData is set.
 */
package com.JaldaTor.transform905009.me.presenter.impl;

import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.presenter.ProgressPresenter;
import com.JaldaTor.transform905009.me.presenter_views.ProgressView;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProgressPresenterImpl implements ProgressPresenter {

    private static final String TAG = "ProgressPresenterImpl";
    CommonServices mCommonServices;
    UserSession mUserSession;
    ProgramWorkoutSession mProgramWorkoutSession;
    private ProgressView mProgressView;
    /**
     * A value of -1 means no week is known yet. onWeekChange ignores input until
     * enableForThisPhase sets a week from the session.
     */
    private int mCurrentWeek = -1;
    private UserData mUserData;
    private List<WorkoutDetail> mWorkoutStats;
    private WorkoutSelfie workoutSelfieBefore;
    private WorkoutSelfie workoutSelfieAfter;
    private String mSelectedPicType;

    void onInit() {
        mUserData = mUserSession.get();
    }

    @Override
    public void setRequirements(ProgressView progressView) {
        mProgressView = progressView;
    }

    @Override
    public void onWeekChange(int direction) {
        // While no active week has been found, week arrows have no effect.
        if (getCurrentWeek() == -1) return;
        setCurrentWeek(getCurrentWeek() + direction);

        if (mProgressView != null)
            mProgressView.handleWeekHeaderOperation(true, getCurrentWeek());
    }

    @Override
    public int getCurrentWeek() {
        return mCurrentWeek;
    }

    private void setCurrentWeek(int currentWeek) {
        mCurrentWeek = currentWeek;
        // Clamps the week into 0..TOTAL_WORKOUT_WEEKS-1, so stepping past either end stays at the
        // edge. Once the week has been set here, it can never return to -1.
        if (mCurrentWeek <= 0)
            mCurrentWeek = 0;
        if (mCurrentWeek >= DateHelper.TOTAL_WORKOUT_WEEKS - 1)
            mCurrentWeek = DateHelper.TOTAL_WORKOUT_WEEKS - 1;
    }

    @Override
    public int getCurrentDay() {
        Log.e("PROGRESS_CLICK_2", "" + Arrays.toString(mProgramWorkoutSession.getCurrentActiveWeekAndDay()));
        // The session's pair holds the week at [0] and the day at [1]. The method returns -1 when
        // the session has no active pair.
        return mProgramWorkoutSession.getCurrentActiveWeekAndDay() != null ? mProgramWorkoutSession.getCurrentActiveWeekAndDay()[1] : -1;
    }

    @Override
    public void enableForThisPhase() {
        // Without an active pair, mCurrentWeek keeps its previous value, possibly -1. In that case
        // the header call below passes false.
        if (mProgramWorkoutSession.getCurrentActiveWeekAndDay() != null)
            setCurrentWeek(mProgramWorkoutSession.getCurrentActiveWeekAndDay()[0]);

        if (mProgressView != null) {
            mProgressView.handleWeekHeaderOperation((getCurrentWeek() != -1), getCurrentWeek());
            mProgressView.onThisPhase();
        }

        // Passing null selects the this-phase branch, which reads the completed weekly progress
        // itself.
        prepareWeightDataForThisPhase(null);
        prepareInchesData(getCompletedProgressForThisPhase());
        prepareBodyComData(getCompletedProgressForThisPhase());
        workoutSelfieBefore = mProgramWorkoutSession.getBeforeSelfie(getCompletedProgressForThisPhase());
        workoutSelfieAfter = mProgramWorkoutSession.getAfterSelfie(getCompletedProgressForThisPhase());
        // Arrays.asList wraps the array as a fixed-size list, so any null week slots carry over
        // into the stats.
        setWorkoutStats(Arrays.asList(getCompletedProgressForThisPhase()));

        if (mProgressView != null) {
            mProgressView.imageProgressOnChecked(R.id.pic_front);
            mProgressView.progressOptionsOnCheck(R.id.this_phase);
        }
    }

    @Override
    public void fetchCompletedWorkoutForThisPhase() {
        // Does nothing until setRequirements has attached a view.
        if (mProgressView != null)
            enableForThisPhase();
    }

    @Override
    public WorkoutDetail[] getCompletedProgressForThisPhase() {
        return mProgramWorkoutSession.getCompletedWeeklyProgress();
    }

    @Override
    public List<WorkoutDetail> getWorkoutStats() {
        // Never returns null. Before any scope has loaded, it returns an empty list.
        return mWorkoutStats == null ? new ArrayList<>() : mWorkoutStats;
    }

    private void setWorkoutStats(List<WorkoutDetail> workoutStats) {
        mWorkoutStats = workoutStats;
    }

    /**
     * With a null argument, sizes the entries from the last non-null week i as i+2: slot 0 holds
     * the initial weight, plus one slot per week up to i. For example, weeks [a, null, b, null]
     * give i=2 and 4 entries. With a non-null array, it makes one entry per record and also
     * updates the completed-workout list.
     */
    private void prepareWeightDataForThisPhase(WorkoutDetail[] arrWorkoutDetailAllProgram) {
        final WorkoutDetail[] mCompletedWeeklyProgress = getCompletedProgressForThisPhase();

        int i = mCompletedWeeklyProgress.length - 1;
        Entry[] arrWeightEntry = null;
        while (i >= 0) {
            if (mCompletedWeeklyProgress[i] != null) {
                arrWeightEntry = new Entry[i + 2];
                break;
            }
            i--;
        }
        // Reached only in this-phase mode with no completed week, and clears only the weight
        // graph.
        if (arrWorkoutDetailAllProgram == null && arrWeightEntry == null) {
            noDataForGraphs(true, false, false);
            return;
        }
        if (arrWeightEntry != null && arrWorkoutDetailAllProgram == null) {
            // Anchors the chart at x=0 with the user's initial weight.
            arrWeightEntry[0] = new Entry(0, mUserData.getInitialWeight());
            arrWeightEntry = prepareWeightForThisEntries(arrWeightEntry, mCompletedWeeklyProgress);
        } else
            arrWeightEntry = prepareWeightEntries(new Entry[arrWorkoutDetailAllProgram.length], arrWorkoutDetailAllProgram);

        if (mProgressView != null) {
            mProgressView.updateWorkoutCompletedList(arrWorkoutDetailAllProgram != null ? Arrays.asList(arrWorkoutDetailAllProgram) : null);
            mProgressView.updateWeightGraph(arrWeightEntry);
        }
    }

    private Entry[] prepareWeightForThisEntries(Entry[] arrWeightEntry, WorkoutDetail[] mCompletedWeeklyProgress) {
        //initial weight entry
        float weight = arrWeightEntry[0].getY();
        // Fills slots 1..length-1 from weeks 0..length-2. A null week repeats the previous weight,
        // so the line stays flat instead of dropping. For example, initial weight 80 with weeks
        // [78, null, 75] gives y values 80, 78, 78, 75.
        for (int i = 0; i < arrWeightEntry.length - 1; i++) {
            WorkoutDetail workoutDetail = mCompletedWeeklyProgress[i];
            if (workoutDetail != null)
                weight = workoutDetail.getWeeklyBodyMetrics().getWeight();
            arrWeightEntry[i + 1] = new Entry(i + 1, weight);
        }
        return arrWeightEntry;
    }

    private Entry[] prepareWeightEntries(Entry[] arrWeightEntry, WorkoutDetail[] arrWorkoutDetailAllProgram) {
        // Starts at 0, so leading null records plot as 0, while later nulls repeat the last
        // weight. x is the record's index in the sorted list.
        float weight = 0;
        for (int i = 0; i < arrWeightEntry.length; i++) {
            WorkoutDetail workoutDetail = arrWorkoutDetailAllProgram[i];
            if (workoutDetail != null)
                weight = workoutDetail.getWeeklyBodyMetrics().getWeight();
            arrWeightEntry[i] = new Entry(i, weight);
        }
        return arrWeightEntry;
    }

    private void prepareInchesData(WorkoutDetail[] mCompletedWeeklyProgress) {
        // Makes one bar per slot at x = i+1, with zero height for missing weeks. The graph is
        // updated only if some average is positive. Otherwise, including for an empty array, the
        // inches graph is cleared.
        BarEntry arrInchesEntry[] = new BarEntry[mCompletedWeeklyProgress.length];
        boolean dataPresent = false;
        for (int i = 0; i < mCompletedWeeklyProgress.length; i++) {
            float inches = 0;
            WorkoutDetail workoutDetail = mCompletedWeeklyProgress[i];
            if (workoutDetail != null) {
                inches = workoutDetail.getWeeklyBodyMetrics().getAvg();
                if (inches > 0)
                    dataPresent = true;
            }
            arrInchesEntry[i] = new BarEntry(i + 1, inches);
        }
        if (dataPresent) {
            if (mProgressView != null)
                mProgressView.updateInchesGraph(arrInchesEntry);
        } else
            noDataForGraphs(false, true, false);
    }

    private void prepareBodyComData(WorkoutDetail[] mCompletedWeeklyProgress) {
        BarEntry arrBodyCompEntry[] = new BarEntry[mCompletedWeeklyProgress.length];
        boolean dataPresent = false;
        for (int i = 0; i < mCompletedWeeklyProgress.length; i++) {
            int bodyFat = 0;
            WorkoutDetail workoutDetail = mCompletedWeeklyProgress[i];
            if (workoutDetail != null) {
                // Computes body fat from the weekly metrics using the user's sex and height, then
                // truncates it to int. A value such as 0.7 therefore becomes 0 and counts as no
                // data.
                bodyFat = (int) workoutDetail.getWeeklyBodyMetrics().getBodyFat(mUserData.isMale(), mUserData.getHeight());
                if (bodyFat > 0)
                    dataPresent = true;
            }
            arrBodyCompEntry[i] = new BarEntry(i + 1, bodyFat);
        }
        if (dataPresent) {
            if (mProgressView != null)
                mProgressView.updateBodyCompGraph(arrBodyCompEntry);
        } else
            noDataForGraphs(false, false, true);
    }

    /**
     * Makes the same request as all time, but passes false as the session's getEntireJournalData
     * flag.
     */
    public void enableForThisProgram() {
        enableForAllProgram(false);
    }

    public void enableForAllProgram(boolean getEntireJournalData) {
        if (mProgressView != null) {
            // Shows the spinner before the request; both callback paths hide it again.
            mProgressView.showHideProgress(true);
            if(getEntireJournalData)
                mProgressView.onAllProgram();
            else
                mProgressView.onThisProgram();
        }

        // The result arrives later through ResponseCallback2. The view may have been detached by
        // then, which is why the callbacks guard it.
        mProgramWorkoutSession.getTimeProgressData(new ResponseCallback2<List<WorkoutDetail>>() {
            @Override
            public void onResult(List<WorkoutDetail> value) {

                if (mProgressView != null)
                    mProgressView.showHideProgress(false);

                // Sorts ascending by updated date in place, so chart x positions follow time.
                // Collections.sort is stable, so records with equal dates keep their order.
                Collections.sort(value, (workoutDetailObj, otherWorkoutDetailT) -> {
                    if (workoutDetailObj.getUpdatedDate() < otherWorkoutDetailT.getUpdatedDate())
                        return -1;
                    if (workoutDetailObj.getUpdatedDate() > otherWorkoutDetailT.getUpdatedDate())
                        return 1;

                    return 0;
                });
                parseForAll(value);
            }

            @Override
            public void onError(String msg) {
                if (mProgressView != null)
                    mProgressView.showHideProgress(false);
                // On failure all three graphs are cleared. Selfies and stats from a previous scope
                // remain in their fields.
                noDataForGraphs(true, true, true);
            }
        }, getEntireJournalData);

        // Runs right after the request is issued, without waiting for the result.
        if (mProgressView != null)
            mProgressView.handleWeekHeaderOperation(true, getCurrentWeek());
    }

    private void parseForAll(List<WorkoutDetail> value) {
        // A non-null array selects the all-program branch. Each call gets its own array copy of
        // the sorted list.
        prepareWeightDataForThisPhase(value.toArray(new WorkoutDetail[value.size()]));
        prepareInchesData(value.toArray(new WorkoutDetail[value.size()]));
        prepareBodyComData(value.toArray(new WorkoutDetail[value.size()]));
        setWorkoutStats(value);
        workoutSelfieBefore = mProgramWorkoutSession.getBeforeSelfie(value.toArray(new WorkoutDetail[value.size()]));
        workoutSelfieAfter = mProgramWorkoutSession.getAfterSelfie(value.toArray(new WorkoutDetail[value.size()]));
        if (mProgressView != null)
            mProgressView.imageProgressOnChecked(R.id.pic_front);
    }

    @Override
    public void changeProgressOptions(int tabId) {
        // Unknown tab ids are ignored.
        switch (tabId) {
            case R.id.this_phase:
                enableForThisPhase();
                break;
            case R.id.this_program:
                enableForThisProgram();
                break;
            case R.id.all_time:
                enableForAllProgram(true);
                break;
        }
    }

    /**
     * Clears the selected graphs by passing them empty entries.
     */
    private void noDataForGraphs(boolean weightGraph, boolean inchesGraph, boolean bodyCompGraph) {
        if (mProgressView != null) {
            if (weightGraph)
                mProgressView.updateWeightGraph(new Entry[0]);
            if (inchesGraph)
                mProgressView.updateInchesGraph(new BarEntry[0]);
            if (bodyCompGraph)
                mProgressView.updateBodyCompGraph(new BarEntry[0]);
        }
    }

    @Override
    public void showProgressImages(int checkedRadioButtonId) {
        // Requires mUserData from onInit; without it this line throws.
        boolean isMale = mUserData.isMale();
        if (mProgressView != null)
            mProgressView.showImageView(true);

        // With neither selfie, the image area is hidden again right after being shown.
        if (this.workoutSelfieAfter == null && this.workoutSelfieBefore == null) {
            if (mProgressView != null)
                mProgressView.showImageView(false);

            return;
        }

        int imageSelector;
        String imageUrlAfter;
        String imageUrlBefore;

        // Each radio id picks a placeholder drawable by sex and a selfie URL getter, and records a
        // type key. The default branch keeps the previous mSelectedPicType and uses
        // getAnySelfieUrl.
        switch (checkedRadioButtonId) {
            case R.id.pic_custom:
                mSelectedPicType = "sideImg";
                imageSelector = isMale ? R.drawable.ic_progress_male_side : R.drawable.ic_progress_female_side;
                imageUrlBefore = this.workoutSelfieBefore != null ? this.workoutSelfieBefore.getCustomSelfieUrl() : null;
                imageUrlAfter = this.workoutSelfieAfter != null ? this.workoutSelfieAfter.getCustomSelfieUrl() : null;
                break;

            case R.id.pic_back:
                mSelectedPicType = "poseImg";
                imageSelector = isMale ? R.drawable.ic_progress_male_back : R.drawable.ic_progress_female_back;
                imageUrlBefore = this.workoutSelfieBefore != null ? this.workoutSelfieBefore.getBackSelfieUrl() : null;
                imageUrlAfter = this.workoutSelfieAfter != null ? this.workoutSelfieAfter.getBackSelfieUrl() : null;
                break;

            case R.id.pic_front:
                mSelectedPicType = "frontImg";
                imageSelector = isMale ? R.drawable.ic_progress_male_front : R.drawable.ic_progress_female_front;
                imageUrlBefore = this.workoutSelfieBefore != null ? this.workoutSelfieBefore.getFrontSelfieUrl() : null;
                imageUrlAfter = this.workoutSelfieAfter != null ? this.workoutSelfieAfter.getFrontSelfieUrl() : null;
                break;

            default:
                imageSelector = !isMale ? R.drawable.ic_progress_female_side : R.drawable.ic_progress_male_side;
                imageUrlBefore = this.workoutSelfieBefore != null ? this.workoutSelfieBefore.getAnySelfieUrl() : null;
                imageUrlAfter = this.workoutSelfieAfter != null ? this.workoutSelfieAfter.getAnySelfieUrl() : null;
        }

        int weekNumber = -1;
        String afterImageurl = imageUrlAfter;

        // Takes the week number only from the after selfie, and only when a view is attached.
        // Otherwise it stays -1.
        if (mProgressView != null && imageUrlAfter != null) {
            weekNumber = workoutSelfieAfter.getWeekNumber();
        }

        // With only an after image, the same URL is shown on both sides. afterImageurl keeps the
        // after URL unchanged for the call below.
        if (imageUrlAfter != null && imageUrlBefore == null) {
            imageUrlBefore = imageUrlAfter;
        }

        if (mProgressView != null)
            mProgressView.showProgressImages(afterImageurl, imageUrlBefore, imageSelector, weekNumber);
    }

    @Override
    public String getSelectedPicTypes() {
        return mSelectedPicType;
    }

    @Override
    public Badges checkForBadges() {
        int progressStreak;

        progressStreak = mProgramWorkoutSession.getProgressStreak();
        // Passes the week as 1-based, so an unset week of -1 is sent as 0. A non-null badge is
        // saved before it is returned.
        Badges badgeTopTracker = Badges.Helper.getBadgeTopTracker(progressStreak, getCurrentWeek() + 1);
        if (badgeTopTracker != null) {
            mCommonServices.saveBadges(badgeTopTracker, mUserData, -1, Badges.Helper.BadgeTypes.TOP_TRACKER, progressStreak);
        }

        return badgeTopTracker;
    }

    @Override
    public void onDestroy() {
        // Requires an attached view, so call it once after setRequirements; later calls see a null
        // view here.
        mProgressView.showHideProgress(false);
        mProgressView = null;
    }

}
