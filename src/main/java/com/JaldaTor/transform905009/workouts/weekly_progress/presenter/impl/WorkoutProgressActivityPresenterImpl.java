/*
 * Presents the weekly progress screen: picks a week's or the first day's workout detail from the
 * program session, shows it, and records the entered weight. setBundleValues must run before
 * setRequirements, because init reads the chosen detail to choose between the progress view and
 * the program-end screen. Recording a week updates the session's weekly progress, sends it with
 * the new weight to the server, and then routes the view by whether the weight has plateaued,
 * reached the goal or shows progress. The new weight is saved to the cached user whether or not
 * the request succeeds.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl;

import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.dto.WeeklyData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressActivityPresenter;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressActivityView;

public class WorkoutProgressActivityPresenterImpl implements WorkoutProgressActivityPresenter {

    private static final String TAG = "WorkoutProgressPresente";

    UserServices mUserServices;
    UserSession mUserSession;
    ProgramWorkoutSession mProgramWorkoutSession;

    private WorkoutProgressActivityView mView;
    private WorkoutDetail mWorkoutDetail;
    private UserData mUserData;
    /**
     * True only when the shown detail has workout week -1, the first-day check-in.
     */
    private boolean isFirst;

    @Override
    public void setBundleValues(Integer workoutNumber) {
        // A null number leaves the detail null, which init turns into the program-end screen.
        if (workoutNumber != null) {
            WorkoutDetail workoutDetail;
            // -1 selects the first-day progress instead of a numbered week.
            if (workoutNumber != -1) {
                workoutDetail = mProgramWorkoutSession.getWeeklyProgress(workoutNumber);
            } else {
                workoutDetail = mProgramWorkoutSession.getFirstDayProgress();
            }
            // The chosen number, -1 included, is stored as the week, which init later reads to set
            // isFirst.
            workoutDetail.setWorkoutWeek(workoutNumber);
            setWorkoutDetail(workoutDetail);
        }
    }

    @Override
    public void setRequirements(WorkoutProgressActivityView view) {
        this.mView = view;
        mUserData = mUserSession.get();
        init();
    }

    private void init() {
        if (mView == null) return;
        // Builds the view from the detail chosen by setBundleValues, so calling this before it
        // shows the program-end screen.
        if (getWorkoutDetail() != null) {
            isFirst = getWorkoutDetail().getWorkoutWeek() == -1;
            mView.workoutProgressView(isFirstProgress(), getWorkoutDetail());
        } else {
            mView.programEndCongratulation();
        }
    }

    @Override
    public boolean isFirstProgress() {
        return isFirst;
    }

    private void setWorkoutDetail(WorkoutDetail workoutDetail) {
        mWorkoutDetail = workoutDetail;
    }

    @Override
    public WorkoutDetail getWorkoutDetail() {
        return mWorkoutDetail;
    }

    @Override
    public UserData getUserData() {
        return mUserData;
    }

    @Override
    public void onRecordProgress(WorkoutDetail workoutDetail) {
        workoutDetail.setCompleted(true);
        setWorkoutDetail(workoutDetail);
        // Only weekly check-ins send a weight update; the first-day check-in goes straight to the
        // progress view.
        if (!isFirstProgress()) {
            updateCurrentWeight(getWorkoutDetail().getWeeklyBodyMetrics().getWeight());
        } else {
            mView.onShowProgress();
        }
    }

    //update new weight
    private void updateCurrentWeight(final float weight) {
        showLoading(true);
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(getUserData().getProgramUid());
        updateProgramDto.setWeight(weight);
        WeeklyData weeklyData = new WeeklyData();
        // Must run before the next line so the completed list read there already includes this
        // week.
        mProgramWorkoutSession.updateWeeklyProgress(getWorkoutDetail());
        // Sends the first-day progress together with all completed weeks, this one included.
        weeklyData.setProgress(mProgramWorkoutSession.getFirstDayProgress(), mProgramWorkoutSession.getCompletedWeeklyProgress());
        updateProgramDto.updateProgressData(weeklyData);
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder result) {
                showLoading(false);
                switchView(weight);
            }

            @Override
            public void onError(String error) {
                showLoading(false);
                switchView(weight);
            }
        });
    }

    /**
     * Routes the view by comparing the new weight with the stored one, then saves the new weight;
     * with no view it only saves.
     */
    private void switchView(float weight) {
        if (mView == null) {
            getUserData().setWeight(weight);
            mUserSession.save(getUserData());
            return;
        }
        // Read before setWeight below, since the plateau check needs the previous weight, not the
        // new one.
        int lastWeight = getUserData().getWeight();
        int isWeightPlateau = getUserData().checkForPlateauing(weight, lastWeight);
        if (isWeightPlateau != -1) {
            // 0 shows progress and 1 shows the goal congratulation; any other value except -1
            // shows nothing, though the weight is still saved.
            switch (isWeightPlateau) {
                case 0:
                    mView.onShowProgress();
                    break;
                case 1:
                    mView.goalCompletedCongratulation(getWorkoutDetail());
                    break;
            }
        } else {
            mView.weightPlateauingShowTroubleShooting();
        }
        getUserData().setWeight(weight);
        mUserSession.save(getUserData());
    }

    private void showLoading(boolean visible) {
        if (mView != null) {
            mView.showHideProgress(visible);
        }
    }

    @Override
    public void onDestroy() {
        showLoading(false);
        mView = null;
        // Passes this class's TAG to the services' cancel.
        mUserServices.cancel(TAG);
    }
}
