/*
 * Drives the congratulation screen shown after a weekly check-in or at program end, and turns the
 * user's choice there into a program update. setRequirements must run first: it binds the view,
 * clears the two flags and loads the cached UserData that every later method reads and changes.
 * Each server change goes through updateProgram, and the cached user is changed and saved only in
 * that call's success callback, so a failed request leaves local data as it was. View calls are
 * skipped once onDestroy has cleared mView, but session saves in success callbacks still run.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl;
import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.workouts.timers.WorkoutVideos;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutCongratulationPresenter;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutCongratulationView;

import java.util.Date;

public class WorkoutCongratulationPresenterImpl implements WorkoutCongratulationPresenter {
    private static final String TAG = "WorkoutCongratulationPr";
    /**
     * Set by the subclass's init_, so it is null in an instance built directly from this class.
     */
    UserSession mUserSession;
    UserServices mUserServices;
    ProgramWorkoutSession mProgramWorkoutSession;
    CommonServices mCommonServices;
    private WorkoutCongratulationView mView;
    private UserData mUserData;
    /**
     * Set only by onResultNutritionForBoyGoal; continueMyProgramForOther uses it to choose between
     * sending a body goal update and a plain app restart.
     */
    private boolean hasNutritionChanges;
    /**
     * Stays false when onCongratulation takes the program-end branch, because the assignment only
     * happens in the second condition.
     */
    private boolean isCategoryTypeWeightLoose;

    @Override
    public void setRequirements(TransformBaseView transformBaseView) {
        // The cast fails with ClassCastException if the given view does not implement
        // WorkoutCongratulationView.
        mView = (WorkoutCongratulationView) transformBaseView;
        hasNutritionChanges = false;
        isCategoryTypeWeightLoose = false;
        mUserData = mUserSession.get();
    }

    @Override
    public UserData getUserData() {
        return mUserData;
    }

    @Override
    public void onCongratulation(WorkoutDetail workoutDetail) {
        if (mView == null) return;
        // A null detail counts as program end only if the session agrees; a null detail on an
        // unfinished program falls through to the category checks.
        if (workoutDetail == null && mProgramWorkoutSession.isProgramEnds()) {
            ProgramDetail programCategoryTypeDetail = getUserData().getProgramCategoryTypeDetail();
            SubProgram selectedSubProgramLevel = getUserData().getSelectedSubProgramLevel();
            mView.onProgramEnd(selectedSubProgramLevel.getProgramLevel().getTitle(), programCategoryTypeDetail.getTitle());
        } else if (isCategoryTypeWeightLoose = mProgramWorkoutSession.isWeightLoose()) {
            mView.onLoseWeightCategory();
        } else {
            mView.onOtherCategory();
        }
        // fetch user beforeImage and afterImage data
        mProgramWorkoutSession.fetchUserWorkoutActivities(new ResponseCallback2<String>() {
            @Override
            public void onResult(String result) {
                // The fetch is asynchronous, so the view may have been destroyed by the time it
                // answers.
                if (mView != null)
                    mView.showImages(mProgramWorkoutSession.getBeforeSelfie(), mProgramWorkoutSession.getAfterSelfie());
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public boolean isLooseWeightCategory() {
        return isCategoryTypeWeightLoose;
    }

    @Override
    public void onResultNutritionForBoyGoal(final UserData userData) {
        hasNutritionChanges = true;
        // The Mifflin values are computed from the incoming userData, not from the cached user, so
        // they reflect the new goal before it is copied over.
        MiffLin miffLin = MiflinCalculation.getInstance().calculateMiflin(userData);
        // Copies the macros, nutrition plan, goal weight and computed values onto the cached user
        // without saving; the save happens only after updateBodyGoal succeeds.
        getUserData().setCustomMacrosData(userData.getCustomMacrosData());
        getUserData().setNutritionPlanDetail(userData.getNutritionPlanDetail());
        getUserData().setGoalWeight(userData.getGoalWeight());
        getUserData().setMiffLin(miffLin);
    }

    @Override
    public void onBodyGoal() {
        if (mView != null)
            mView.showNutrition(getUserData());
    }

    /**
     * Sends the goal weight set by onResultNutritionForBoyGoal; on success it saves the cached
     * user, then saves notifications and resets nutrition only while a view is still attached to
     * supply a context.
     */
    private void updateBodyGoal() {
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(getUserData().getProgramUid());
        // Called with the cached user before the goal weight is put on the DTO.
        mCommonServices.updateNutritionCycle(updateProgramDto, getUserData(), true);
        updateProgramDto.setGoalWeight(getUserData().getGoalWeight());
        updateProgram(updateProgramDto, new ProgramPresenterImpl.OnUpdate() {
            @Override
            public void onSuccess() {
                mUserSession.save(getUserData());
                if (mView != null) {
                    mCommonServices.saveNotifications(null, getUserData());
                    mCommonServices.resetNutrition(mView.getContext(), false, true, true);
                }
            }
        });
    }

    @Override
    public void continueMyProgramForOther() {
        if (hasNutritionChanges) {
            updateBodyGoal();
        } else {
            // Without nutrition changes there is nothing to send, so the app is restarted straight
            // away; this uses mView without a null check.
            mUserSession.startAppAgain(mView.getContext());
        }
    }

    @Override
    public int continueMyProgram(String weight, final int newGoal) {
        if (weight.isEmpty() || newGoal == 0) {
            return R.string.select_new_goal;
        }
        // checkGoalWeight returns -1 for an acceptable goal; any other value is passed back
        // unchanged as the error.
        int isGoalInvalid = getUserData().checkGoalWeight(newGoal, getUserData().getNutritionPlanDetail().getIWantTo());
        if (isGoalInvalid != -1) {
            return isGoalInvalid;
        }
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(getUserData().getProgramUid());
        // The DTO carries the new goal weight; newGoal is applied to the cached user only
        // after the server call succeeds.
        updateProgramDto.setGoalWeight(newGoal);
        updateProgram(updateProgramDto, new ProgramPresenterImpl.OnUpdate() {
            @Override
            public void onSuccess() {
                getUserData().setGoalWeight(newGoal);
                mUserSession.save(getUserData());
                if (mView != null) {
                    mCommonServices.resetNutrition(mView.getContext(), false, true, true);
                    // The restart follows the save and reset, so the restarted app reads the new
                    // goal weight.
                    mUserSession.startAppAgain(mView.getContext());
                }
            }
        });
        return -1;
    }

    @Override
    public Badges checkForBadges(WorkoutDetail workoutDetail) {
        //for badges
        Badges badgeEarned = Badges.Helper.getBadgeEarned(getUserData().getInitialWeight(), workoutDetail.getWeeklyBodyMetrics().getWeight(),
                getUserData().getNutritionPlanDetail().getIWantTo(), getUserData().isMale());
        if (badgeEarned != null)
            mCommonServices.saveBadges(badgeEarned, getUserData(), workoutDetail.getWorkoutWeek(), Badges.Helper.BadgeTypes.WEIGHT, -1);
        return badgeEarned;
    }

    @Override
    public Badges checkForPheonixBadges(WorkoutDetail workoutDetail) {
        Badges badgeEarned = Badges.Helper.getPhenoixBadgeEarned(getUserData().getGoalWeight(), workoutDetail.getWeeklyBodyMetrics().getWeight());
        if (badgeEarned != null)
            mCommonServices.saveBadges(badgeEarned, getUserData(), workoutDetail.getWorkoutWeek(), Badges.Helper.BadgeTypes.WEIGHT, -1);
        return badgeEarned;
    }

    @Override
    public void continueToNextPhase(Context context) {
        SubProgram subProgram = getUserData().getSelectedSubProgramLevel();
        if (subProgram != null) {
            // Turns the 1-based level into a 0-based index and moves it up by one unless it is
            // already the last entry. With 3 levels, level 2 gives index 1, raised to 2, the third
            // level; level 3 gives index 2, which stays 2, so the last level is sent again.
            int level = subProgram.getProgramLevel().getLevel() - 1;
            if (level < subProgram.getProgramLevels().size() - 1) {
                level++;
            }
            ProgramLevel nextPhase = subProgram.getProgramLevels().get(level);
            if (mView != null) {
                showLoading(true);
                mCommonServices.updatePhase(mView.getContext(), getUserData(), nextPhase, new ResponseCallback2<String>() {
                    @Override
                    public void onResult(String result) {
                        // Uses the context passed to this method, while updatePhase gets the
                        // view's context.
                        PreferenceConnector.writeBoolean("IS_NEXT_PHASE", true, context);
                        showLoading(false);
                    }

                    @Override
                    public void onError(String error) {
                        showLoading(false);
                    }
                }, true);
            }
        }
    }

    @Override
    public void restartSamePhase() {
        //reset program
        final Date date = new Date();
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(getUserData().getProgramUid());
        updateProgramDto.setWorkout(new WorkoutInfo());
        updateProgramDto.updateCurrentProgramStartDate(DateHelper.convert(date, "MM/dd/yyyy"));
        updateProgramDto.resetCurrentProgram(getUserData());
        updateProgram(updateProgramDto, new ProgramPresenterImpl.OnUpdate() {
            @Override
            public void onSuccess() {
                getUserData().setWorkoutInfo(new WorkoutInfo());
                getUserData().setProgramStartDate(date);
                mUserSession.save(getUserData());
                // Called after the save so the session reacts to the reset user data.
                mProgramWorkoutSession.onProgramChange(true, true);
                if (mView != null) {
                    mCommonServices.resetNutrition(mView.getContext(), false, true, true);
                }
            }
        });
    }

    @Override
    public String getCongratulationVideoUrl() {
        // Category type 3 gets the dance completion video built with argument 12; every other type
        // gets the cloud completed-screen video.
        if (getUserData().getProgramCategoryType() == 3) {
            return ServerUrls.S3LiveUrls.getLiveGetVideoUrl(WorkoutVideos.getDanceWorkoutCompleteVideoUrl(12));
        }
        return ServerUrls.CloudUrls.getCompletedScreenVideo();
    }

    private void showProgress(boolean visible) {
        if (mView != null) {
            mView.showHideProgress(visible);
        }
    }

    @Override
    public void onDestroy() {
        // Hides any spinner before dropping the view, since callbacks that arrive later can no
        // longer reach it.
        showProgress(false);
        mView = null;
    }

    private void showLoading(boolean visible) {
        if (mView != null) {
            mView.showHideProgress(visible);
        }
    }

    /**
     * Sends the program update and notifies onUpdate when it succeeds.
     */
    private void updateProgram(final UpdateProgramDto updateProgramDto, final ProgramPresenterImpl.OnUpdate onUpdate) {
        showLoading(true);
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder result) {
                showLoading(false);
                onUpdate.onSuccess();
            }

            @Override
            public void onError(String error) {
                showLoading(false);
                AppLogger.showToastForDebug(TAG, error);
            }
        });
    }
}
