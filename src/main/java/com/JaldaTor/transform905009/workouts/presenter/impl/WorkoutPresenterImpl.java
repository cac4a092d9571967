/*
 * Loads the user's program workouts through a ProgramWorkoutSession and pushes the result to a
 * WorkoutView. setRequirements must run first, because it stores the view and builds the callback
 * that getWorkouts uses. getWorkouts either hands that callback to the session or, when workouts
 * are already cached, invokes it at once. The callback hides progress, sets the header from the
 * selected sub-program in UserSession, and shows the view when workouts exist. The two session
 * fields are package-visible so a subclass can fill them, and the type queries simply delegate to
 * the session.
 */
package com.JaldaTor.transform905009.workouts.presenter.impl;

import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutPresenter;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutView;

public class WorkoutPresenterImpl implements WorkoutPresenter {

    ProgramWorkoutSession mProgramWorkoutSession;
    UserSession mUserSession;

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

        // With no cached workouts, the callback is registered and a fetch starts only if none is
        // already running, so a fetch in flight reports to this presenter instead of being
        // duplicated; without a view there is no Context, so nothing starts.
        if (!mProgramWorkoutSession.hasWorkouts()) {
            mProgramWorkoutSession.setResponseCallback(mResponseCallback2);
            if (!mProgramWorkoutSession.isServiceRunning()) {
                if (mWorkoutView != null) {
                    mProgramWorkoutSession.fetchWorkout(mWorkoutView.getContext());
                }
            }
        } else {
            // Workouts are already present, so the view is updated immediately and the result
            // string is ignored.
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

                // Sub-category 3 gets a "Dance Party " prefix, so a formatted name N becomes
                // "Dance Party N"; with no selected sub-program the header is not touched.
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
        // True only for category types above 4: 5 gives true, 4 gives false.
        return mProgramWorkoutSession.getUserData().getProgramCategoryType()>4;
    }

}
