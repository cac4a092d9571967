/*
 * Runs the account-level flows that reset nutrition, rebuild a program phase, save local
 * notification settings and record earned badges, coordinating the user session, the user web
 * services and the program workout sessions. The session and service fields are filled in from
 * outside, and init must run after mUserSession is set. Flows that reach the server persist user
 * data or navigate only in the success callback. Static flags in Constants select a local-only
 * path or force a one-off change, and some are cleared once consumed.
 */
package com.JaldaTor.transform905009.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.dto.UserBadgesDto;
import com.JaldaTor.transform905009.model.dto.aws_format.AwsRequestDto;
import com.JaldaTor.transform905009.model.local_notifications.AcceleratorBodyGoal;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.on_boarding.CalenderActivity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;

import java.util.Date;

public class CommonServices {

    /**
     * Filled in from outside before init runs; every flow here reads or saves user data through
     * it.
     */
    UserSession mUserSession;
    UserServices mUserServices;


    ProgramWorkoutSession mProgramWorkoutSession;

    UserSessionOneDayWorkout mUserSessionOneDayWorkout;


    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;

    private UserData mUserData;

    /**
     * Caches the current user data once; it depends on mUserSession already being set.
     */
    void init() {

        mUserData = mUserSession.get();
    }


    /**
     * With the transformation-option flag set, preferences are cleared and navigation happens at
     * once without touching the planner; otherwise the planner reset runs first and the same
     * clear-and-navigate happens only on success. The calendar wins over home when both flags are
     * true.
     */
    public void resetNutrition(Context context, boolean showCalender, boolean hasToClearFromServer, boolean moveToHome) {
        if (Constants.SELECT_TRANSFORMATION_OPTION) {
            PreferenceConnector.clearPrefs();
            if (showCalender) {
                CalenderActivity.openCalenderActivity(context);
            } else if (moveToHome) {
                mUserSession.startAppAgain(context);
            }
            // The flag is consumed here, so a second call goes through the planner path.
            Constants.SELECT_TRANSFORMATION_OPTION = false;
        } else {
            new UploadMealInPlanner(context, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int webCallId) {
                    PreferenceConnector.clearPrefs();
                    if (showCalender) {
                        CalenderActivity.openCalenderActivity(context);
                    } else if (moveToHome) {
                        mUserSession.startAppAgain(context);
                    }
                }

                // Errors and exceptions leave preferences intact and the user on the current
                // screen.
                @Override
                public void onErrorResponse(String response, int webCallId) {
                }

                @Override
                public void onException(String response, int webCallId) {
                }
            }).resetPlanner(hasToClearFromServer);
        }
    }

    /**
     * Same shape as resetNutrition but keyed on the reset-training flag, which this method leaves
     * as it is, and it uses resetPlannerFromServer; failures are only logged, so preferences stay
     * in place.
     */
    public void resetNutritionForPhase(Context context, boolean showCalender, boolean hasToClearFromServer, boolean moveToHome) {
        if (Constants.SELECT_RESET_TRANING) {
            PreferenceConnector.clearPrefs();
            if (showCalender) {
                CalenderActivity.openCalenderActivity(context);
            } else if (moveToHome) {
                mUserSession.startAppAgain(context);
            }
        } else {
            new UploadMealInPlanner(context, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int webCallId) {
                    Log.e("UploadMealInPlanner", "onSuccessResponse");
                    PreferenceConnector.clearPrefs();
                    if (showCalender) {
                        CalenderActivity.openCalenderActivity(context);
                    } else if (moveToHome) {
                        mUserSession.startAppAgain(context);
                    }
                }

                @Override
                public void onErrorResponse(String response, int webCallId) {
                    Log.e("UploadMealInPlanner", "onErrorResponse");
                }

                @Override
                public void onException(String response, int webCallId) {
                    Log.e("UploadMealInPlanner", "onException");
                }
            }).resetPlannerFromServer(hasToClearFromServer);
        }
    }


    /**
     * Mutates the given user data and fills the DTO; nothing is saved here, so the caller must
     * persist both. Returns the Mifflin result computed from the user data.
     */
    public MiffLin updateNutritionCycle(UpdateProgramDto updateProgramDto, UserData userData, boolean isResetNutrition) {
        MiffLin mMiffLin = MiflinCalculation.getInstance().calculateMiflin(userData);
        Log.e("MIFLIN_CAL_3", mMiffLin.getMinimumLowCalorie() + ", " + mMiffLin.getMinimumHighCalorie() + ", " + mMiffLin.getMaximumLowCalorie() + ", " + mMiffLin.getMaximumHighCalorie());
        // A reset or custom macros drop the average-calorie data and troubleshooting, so the DTO
        // below receives null for both; otherwise an active troubleshoot is realigned to the
        // current eating cycle.
        if (isResetNutrition || userData.isCustomMacros()) {
            userData.setDailyAverageActiveCaloriesData(null);
            userData.setTroubleShoot(null);
        } else if (userData.isTroubleShoot()) {
            userData.getTroubleShoot().setTroubleShootCycle(userData.getNutritionPlanDetail().getEatingCycle());
        }
        updateProgramDto
                .setCycle(userData.getNutritionPlanDetail(), userData.getCustomMacrosData());
        updateProgramDto.setMiffilin(mMiffLin);
        updateProgramDto.setAverageCalories(userData.getDailyAverageActiveCaloriesData());
        updateProgramDto.startTroubleShooting(userData.getTroubleShoot());

        return mMiffLin;
    }

    /**
     * A null notification falls back to the one stored on the user. The notification must already
     * hold an accelerator body goal object, since it is read before any null check.
     */
    public void saveNotifications(LocalNotification localNotification, UserData userData) {
        Log.e("Dev bodygoal", "Dev bodygoal======= saveNotifications");
        if (localNotification == null) {
            localNotification = userData.getUser().getLocalNotification();
        }
        AwsRequestDto mAwsRequestDto = new AwsRequestDto();
        // A goal with no body-goal choice is replaced by a new one built from the nutrition plan;
        // an existing one only has its choice updated, keeping its other settings.
        if (!localNotification.getAcceleratorBodyGoal().hasIWantTo()) {
            localNotification.setAcceleratorBodyGoal(
                    new AcceleratorBodyGoal(userData.getNutritionPlanDetail().getIWantTo()));
        } else {
            localNotification.getAcceleratorBodyGoal().setIWantTo(
                    userData.getNutritionPlanDetail().getIWantTo());
        }
        // The one-shot flag forces a fresh goal even when the branch above kept the old one, and
        // it is cleared so later saves go back to the normal rule.
        if (Constants.UPDATE_ACCELERATOR) {
            Constants.UPDATE_ACCELERATOR = false;
            localNotification.setAcceleratorBodyGoal(
                    new AcceleratorBodyGoal(userData.getNutritionPlanDetail().getIWantTo()));
        }
        mAwsRequestDto.forLocalNotificationRequest(mAwsRequestDto.setItemDetail(localNotification));

        mUserServices.saveLocalNotifications(mAwsRequestDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                Log.e("Dev bodygoal", "Dev bodygoal======= onResult");
                // User data is saved locally only after the server accepted the notification
                // settings; an error leaves the local copy unsaved.
                mUserSession.save(userData);

            }

            @Override
            public void onError(String message) {
                Log.e("Dev bodygoal", "Dev bodygoal======= onError");

            }
        }, "");
    }


    /**
     * Starts a new program phase on the server. It returns without calling back when userData is
     * null, or when a level is given but no sub-program level is selected. callBack must be
     * non-null, since both outcomes call it.
     */
    public void updatePhase(final Context context, UserData userData, ProgramLevel programlevel, ResponseCallback2<String> callBack, boolean onHomeScreen) {
        if (userData == null) {
            return;
        }
        // The nutrition session uid is read before the resets below and written back to both the
        // DTO and the user data, so the new phase carries the same nutrition session.
        String nutritionSessionUid = userData.getmNutritionSessionUid();
        if (programlevel != null) {
            if (userData.getSelectedSubProgramLevel() == null) {
                return;
            }
            userData.getSelectedSubProgramLevel().setProgramLevel(programlevel);
        }
        // Workout info, average calories and the program uid are cleared and the start date is set
        // to now before the DTO is built from the user data, so the server sees a phase starting
        // today.
        userData.setWorkoutInfo(new WorkoutInfo());
        userData.setDailyAverageActiveCaloriesData(null);
        userData.setProgramUid(null);
        userData.setProgramStartDate(new Date());
        ProgramDto phaseDto = ProgramDto.getProgramDto(userData);
        phaseDto.setmNutritionSessionUid(nutritionSessionUid);
        phaseDto.setProgramStartDate(userData.getProgramStartDate());
        phaseDto.setNutritionStartDate(userData.getNutritionStartDate());
        Log.e("nutritionStartDate ", "Update phase " + userData.getNutritionStartDate());
        if (userData.isTroubleShoot()) {
            phaseDto.setTroubleShooting(userData.getTroubleShoot());
        }
        userData.setmNutritionSessionUid(nutritionSessionUid);
        mUserServices.saveProgram(phaseDto, new ResponseCallback2() {
            @Override
            public void onResult(Object value) {
                Log.e("REPONSE_RESULT_2", value + "," + callBack + ", " + onHomeScreen);
                // Local save, caller notification, program-change notice and optional restart all
                // happen only after the server succeeds; on error only the message is forwarded.
                mUserSession.save(userData, true);
                callBack.onResult("" + value);
                mProgramWorkoutSession.onProgramChange(false, true);
                if (onHomeScreen) {
                    mUserSession.startAppAgain(context);
                }
            }

            @Override
            public void onError(String message) {
                Log.e("ERROR_RESPONSE", "" + message);
                callBack.onError(message);
            }
        });
    }


    /**
     * Does nothing when mBadges is null. The DTO is built with the original week before the switch
     * may overwrite it.
     */
    public void saveBadges(Badges mBadges, UserData userData, int week, Badges.Helper.BadgeTypes badgeType, int entryId) {
        if (mBadges != null) {
            UserBadgesDto badgesDto =
                    new UserBadgesDto(mBadges.getId(),
                            mBadges.getThumbUrlWithoutExtension(),
                            userData.getUserId(), userData.getProgramUid(), week);
            // For the three tracker-style types the entry id replaces the week and falls through;
            // e.g. week 3, entryId 7, DEEP_THINKER gives setEntryId(DEEP_THINKER, 7), while
            // HARD_WORKER gives setEntryId(HARD_WORKER, 3). Any other type sets no entry id.
            switch (badgeType) {
                case TOP_TRACKER:
                case DEEP_THINKER:
                case WISE_ONE:
                    // these badges use the given suffix as entry id, then fall through
                    week = entryId;
                case HARD_WORKER:
                case WEIGHT:
                    badgesDto.setEntryId(badgeType, week);
                    break;
            }
            mUserServices.earnedBadges(badgesDto);
        }
    }


    /**
     * Prepares user data exactly as updatePhase does but never calls the server; the
     * one-day-workout sessions save and report instead.
     */
    public void updatePhaseOneDayWorkout(final Context context, UserData userData, ProgramLevel programlevel, ResponseCallback2<String> callBack, boolean onHomeScreen) {
        if (userData == null) {
            return;
        }
        String nutritionSessionUid = userData.getmNutritionSessionUid();
        if (programlevel != null) {
            if (userData.getSelectedSubProgramLevel() == null) {
                return;
            }
            userData.getSelectedSubProgramLevel().setProgramLevel(programlevel);
        }
        userData.setWorkoutInfo(new WorkoutInfo());
        userData.setDailyAverageActiveCaloriesData(null);
        userData.setProgramUid(null);
        userData.setProgramStartDate(new Date());
        ProgramDto phaseDto = ProgramDto.getProgramDto(userData);
        phaseDto.setmNutritionSessionUid(nutritionSessionUid);
        phaseDto.setProgramStartDate(userData.getProgramStartDate());
        phaseDto.setNutritionStartDate(userData.getNutritionStartDate());
        Log.e("nutritionStartDate ", "Update phase " + userData.getNutritionStartDate());
        if (userData.isTroubleShoot()) {
            phaseDto.setTroubleShooting(userData.getTroubleShoot());
        }
        userData.setmNutritionSessionUid(nutritionSessionUid);

        // saved locally after a short delay instead of calling the server
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UserSessionImpl.getInstance();
                mUserSessionOneDayWorkout.save(userData, true);
                callBack.onResult("true");
                mProgramWorkoutSessionOneDayWorkout.onProgramChange(false, true);
                if (onHomeScreen) {
                    mUserSessionOneDayWorkout.startAppAgain(context);
                }

            }
        }, 2000);


    }



}
