/*
 * Runs the same workout-loading flow as WorkoutPresenterImpl, but backed by
 * ProgramWorkoutSessionOneDayWorkout and UserSessionOneDayWorkout. setRequirements must be called
 * before getWorkouts, since it creates the callback that either receives the session's fetch
 * result or is called directly when workouts are already present. On that callback the presenter
 * clears the progress indicator, writes the header from the selected sub-program, and shows the
 * view if workouts exist. onDestroy drops the view and callback, and the remaining methods forward
 * to the session.
 */
package com.JaldaTor.transform905009.workouts.presenter.impl;

import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutPresenter;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutView;

public class WorkoutPresenterImplOneDayWorkout implements WorkoutPresenter {

    /**
     * Package-visible so WorkoutPresenterImplOneDayWorkout_ can assign the one-day sessions in
     * init_.
     */
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSession;
    UserSessionOneDayWorkout mUserSession;

    private WorkoutView mWorkoutView;

    private ResponseCallback2<String> mResponseCallback2;

    @Override
    public void setRequirements(WorkoutView progressView) {
        mWorkoutView = progressView;
        mResponseCallback2 = new ResponseCallback2<String>() {
            @Override
            public void onResult(String resultValue) {
                updateWorkoutData();
            }

            @Override
            public void onError(String message) {

            }
        };
    }

    @Override
    public void getWorkouts() {

        // With nothing cached, the callback is always registered, but a new fetch starts only when
        // no service is running and a view supplies the Context.
        if (!mProgramWorkoutSession.hasWorkouts()) {
            mProgramWorkoutSession.setResponseCallback(mResponseCallback2);
            if (!mProgramWorkoutSession.isServiceRunning()) {
                if (mWorkoutView != null) {
                    mProgramWorkoutSession.fetchWorkout(mWorkoutView.getContext());
                }
            }
        } else {
            // Workouts are already loaded, so the view is updated synchronously and the result
            // string goes unused.
            mResponseCallback2.onResult("");
        }
    }

    @Override
    public boolean isWeightLose() {
        return mProgramWorkoutSession.isWeightLoose();
    }

    @Override
    public boolean isDanceProgram() {
        return mProgramWorkoutSession.isDanceProgram();
    }

    private void updateWorkoutData() {

        showProgress(false);
        if (mWorkoutView != null) {
            String headerText = "";
            SubProgram mSubProgram = mUserSession.get().getSelectedSubProgramLevel();
            if (mSubProgram != null) {

                // Type 3 gets the "Dance Party " prefix; every other type uses the formatted name
                // as it is.
                if (mSubProgram.getSubCategoryType() == 3) {
                    headerText = "Dance Party " + mSubProgram.getFormattedNameWithPhase();
                } else {
                    headerText = mSubProgram.getFormattedNameWithPhase();
                }
                mWorkoutView.updateHeader(headerText);
            }

            if (mProgramWorkoutSession.hasWorkouts()) {
                mWorkoutView.showView();
            }
        }
    }

    private void showProgress(boolean showHide) {

        if (mWorkoutView != null)
            mWorkoutView.showHideProgress(showHide);
    }

    @Override
    public void onDestroy() {
        mWorkoutView = null;
        mResponseCallback2 = null;
    }

    @Override
    public String isVideoId() {
        return mProgramWorkoutSession.isVideoId();
    }

    @Override
    public boolean isYogaProgram() {
        return mProgramWorkoutSession.isYogaProgram();
    }

    @Override
    public boolean isNewProgram() {
        // Compares the category type against 4, so values of 5 and up return true.
        return mProgramWorkoutSession.getUserData().getProgramCategoryType()>4;
    }

}
