/*
 * Keeps the user's session in preferences, as Gson JSON and as plain values. This covers the
 * UserData profile, a UserSessionDetail with tokens and login and profile flags, notification
 * info, measuring units, the device token, and the invite and Instabug flags. UserData and
 * UserSessionDetail are also cached in fields, and every getter that deserialises falls back to a
 * new default object instead of null. getInstance must run first, because it is the only code that
 * assigns the static Gson used by every toJson and fromJson here. logout signs out of Cognito,
 * clears the stored data, program sessions, custom files and the Realm database, and then sets
 * Constants.LOGOUT_SUCCESSFULLY.
 */
package com.JaldaTor.transform905009.me.sessions.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.aws.AppHelper;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserLocalInfo;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.annotations.Bean;

import java.lang.reflect.Type;

public class UserSessionImpl implements UserSession {
    /**
     * Static, and read when the class loads; only getUserSessionDetail reassigns it, from
     * TransformApp.getInstance(), when it is still null.
     */
    private static Context mContext = TransformApp.getAppContext();
    private static Gson mGson;
    /**
     * Cache for get(). It is replaced whenever stored JSON exists, kept when none exists, and set
     * to null by clearUserPreferences.
     */
    private UserData mUserData;
    /**
     * Cache for getUserSessionDetail. Once set, it takes priority over the stored JSON, which is
     * parsed only while this is null; saveUserSessionDetail replaces it.
     */
    private UserSessionDetail mUserSessionDetail;

    /**
     * Injected by AndroidAnnotations; logout calls onProgramChange on it.
     */
    @Bean
    ProgramWorkoutSession mProgramWorkoutSession;

    /**
     * The annotation names the concrete class to inject, because the field's type is an interface.
     */
    @Bean(ProgramWorkoutSessionImplOneDayWorkout.class)
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;


    /**
     * Logs on every call, then refreshes the shared Gson from TransformApp. It throws a
     * RuntimeException if that Gson is null, before returning the object from the UserSessionImpl_
     * factory.
     */
    public static UserSession getInstance() {
        Log.e("UserSession", " UserSession n");
        mGson = TransformApp.getGsonBuilder();
        if (mGson == null)
            throw new RuntimeException("Gson Object can't be null here");

        return UserSessionImpl_.getInstance_(mContext);
    }

    @Override
    public void saveAwsTokenId(String tokenId) {
        // Read-modify-write. getUserSessionDetail returns the cached object itself, so the new
        // token is visible in memory even before saveUserSessionDetail persists it.
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        userSessionDetail.setAwsToken(tokenId);
        saveUserSessionDetail(userSessionDetail);
    }

    @Override
    public String getAwsToken() {
        return getUserSessionDetail().getAwsToken();
    }

    @Override
    public void saveFacebookToken(String tokenId) {
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        userSessionDetail.setFacebookToken(tokenId);
        saveUserSessionDetail(userSessionDetail);
    }

    @Override
    public String getFacebookToken() {
        return getUserSessionDetail().getFacebookToken();
    }

    @Override
    public void saveDeviceToken(String deviceToken) {
        // Stored as its own preference, outside UserSessionDetail, so clearUserPreferences does
        // not touch it.
        PreferenceConnector.writeString(DEVICE_TOKEN, deviceToken, mContext);
    }

    @Override
    public String getDeviceToken() {
        // Returns null when no token has been saved.
        return PreferenceConnector.readString(DEVICE_TOKEN, null, mContext);
    }

    @Override
    public UserData save(UserData data) {
        return save(data, true);
    }

    @Override
    public UserData save(UserData data, boolean isProfileDone) {
        // Every save also marks the session as logged in and records isProfileDone. The result
        // comes from get(), so callers receive a freshly parsed copy rather than the object they
        // passed in.
        PreferenceConnector.writeString(USER_DATA, mGson.toJson(data), mContext);
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        userSessionDetail.setProfileDone(isProfileDone);
        userSessionDetail.setLogin(true);
        saveUserSessionDetail(userSessionDetail);
        return get();
    }

    @Override
    public UserData get() {
        // The stored JSON is re-parsed on every call and replaces the cache. With no JSON, the
        // cached object is returned; if there is none, or parsing yields null, a new empty
        // UserData is returned.
        String json = PreferenceConnector.readString(USER_DATA, null, mContext);
        if (json != null) {
            Type type = new TypeToken<UserData>() {
            }.getType();
            mUserData = mGson.fromJson(json, type);
        }
        if (mUserData == null) {
            mUserData = new UserData();
        }
        return mUserData;
    }

    private void clearUserPreferences() {
        // Writes null for the stored profile and drops its cache. Passing null to the two save
        // methods writes null for notification info and clears the session detail, both stored and
        // cached.
        PreferenceConnector.writeString(USER_DATA, null, mContext);
        mUserData = null;
        saveUserLocalNotificationsInfo(null);
        saveUserSessionDetail(null);
    }

    @Override
    public void logout() {
        // Cognito sign-out happens before any local data is cleared.
        CognitoUser user = AppHelper.getPool().getCurrentUser();
        user.signOut();
        clearUserPreferences();
        // The program session hears of the change only after the user preferences are gone.
        mProgramWorkoutSession.onProgramChange(false, false);
        PreferenceConnector.clearHydrationData();
        PreferenceConnector.clearMealFilters();
        CommonFuntions.deleteDir(CommonFuntions.getCustomFoodDir(mContext));
        CommonFuntions.deleteDir(CommonFuntions.getCustomRecipeDir(mContext));
        CommonFuntions.deleteDir(CommonFuntions.getSuggestedRecipeDir(mContext));
        // Static dashboard state lives for the whole process, so it would survive logout unless it
        // is reset here.
        Constants.DashboardConstants.TYPE_DAY_SELECTED = 0;
        // All three callbacks are empty, so nothing in logout depends on whether the Realm reset
        // succeeds or fails.
        RealmHelper.getInstance().resetRealm(new RealmHelper.RealmDbInterator() {
            @Override
            public void onTransactionCompleted() {

            }

            @Override
            public void onTransactionCompleted(Object o) {

            }

            @Override
            public void onTransactionFailed() {

            }
        });
        PreferenceConnector.writeInteger("home_tab_selected", -1, TransformApp.getAppContext());
        // home_tab_selected is written before these clears, while the two boolean flags below are
        // written after them.
        PreferenceConnector.clearPrefs();
        PreferenceConnector.clearPrefsCoachMark();
        PlannerCalculation.getInstance().clearList();
        Constants.dayOfProgramCompleted = null;
        PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, TransformApp.getAppContext());
        PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());

        // The one-day data is cleared only when that session reports workouts and holds a non-null
        // ProgramWorkouts; otherwise ClearDataOneDay is skipped.
        if(mProgramWorkoutSessionOneDayWorkout.hasWorkouts() && mProgramWorkoutSessionOneDayWorkout.getProgramWorkouts()!=null){
            mProgramWorkoutSessionOneDayWorkout.ClearDataOneDay();
        }

        // Set last, so it is reached only when every earlier step has returned without throwing.
        Constants.LOGOUT_SUCCESSFULLY = true;

    }

    @Override
    public void startAppAgain(Context context) {
        // The context must be an Activity. It is cast so it can be finished after SplashActivity
        // starts, and any other Context type throws ClassCastException at that point.
        SplashActivity.start(context);
        ((Activity) context).finish();
    }

    @Override
    public UserLocalInfo getUserLocalNotificationsInfo() {
        // Not cached: it parses the stored JSON on each call and falls back to a new UserLocalInfo
        // when nothing is stored or parsing yields null.
        UserLocalInfo userLocalInfo = null;

        String json = PreferenceConnector.readString(NOTIFICATIONS_INFO, null, mContext);
        if (json != null) {
            Type type = new TypeToken<UserLocalInfo>() {
            }.getType();
            userLocalInfo = mGson.fromJson(json, type);
        }
        if (userLocalInfo == null) {
            userLocalInfo = new UserLocalInfo();
        }
        return userLocalInfo;
    }


    @Override
    public void saveUserLocalNotificationsInfo(UserLocalInfo userLocalInfo) {
        // The null branch writes null under the key; clearUserPreferences uses this to drop the
        // stored info.
        if (userLocalInfo == null) {
            PreferenceConnector.writeString(NOTIFICATIONS_INFO, null, mContext);
        } else {
            PreferenceConnector.writeString(NOTIFICATIONS_INFO, mGson.toJson(userLocalInfo), mContext);
        }
    }


    @Override
    public void save(MeasuringUnits measuringUnits) {
        if (measuringUnits != null) {
            PreferenceConnector.writeString(UNITS, mGson.toJson(measuringUnits), mContext);
        } else {
            PreferenceConnector.writeString(UNITS, null, mContext);
        }
    }

    @Override
    public MeasuringUnits getMeasuringUnits() {
        // Never returns null: both absent JSON and JSON that parses to null give a new
        // MeasuringUnits.
        String json = PreferenceConnector.readString(UNITS, null, mContext);
        if (json != null) {
            Type type = new TypeToken<MeasuringUnits>() {
            }.getType();
            MeasuringUnits units = mGson.fromJson(json, type);
            if (units == null) {
                return new MeasuringUnits();
            }
            return units;
        } else {
            return new MeasuringUnits();
        }
    }

    @Override
    public UserSessionDetail getUserSessionDetail() {
        if (mContext == null) {
            mContext = TransformApp.getInstance().getApplicationContext();
        }
        String json = PreferenceConnector.readString(USER_SESSION_DETAIL, null, mContext);
        // The stored JSON is parsed only while the cache is empty. After the first call, the
        // cached object is returned even if the preference is later changed without going through
        // saveUserSessionDetail.
        if (mUserSessionDetail == null && json != null) {
            Type type = new TypeToken<UserSessionDetail>() {
            }.getType();
            mUserSessionDetail = mGson.fromJson(json, type);
        }
        if (mUserSessionDetail == null) {
            mUserSessionDetail = new UserSessionDetail();
        }

        return mUserSessionDetail;
    }


    @Override
    public void saveUserSessionDetail(UserSessionDetail userSessionDetail) {
        // The cache is updated before the write, even to null. A null here makes the next
        // getUserSessionDetail fall back to the stored JSON or to a new object.
        mUserSessionDetail = userSessionDetail;
        if (userSessionDetail == null) {
            PreferenceConnector.writeString(USER_SESSION_DETAIL, null, mContext);
        } else {
            PreferenceConnector.writeString(USER_SESSION_DETAIL, mGson.toJson(userSessionDetail), mContext);
        }
    }

    @Override
    public void saveInstabugStatus(boolean isEnabled) {
        PreferenceConnector.writeBoolean(INSTABUG_STATUS, isEnabled, mContext);
    }

    @Override
    public boolean isInstabugStatus() {
        // This and the other flag getters below default to false when the key is absent.
        return PreferenceConnector.readBoolean(INSTABUG_STATUS, false, mContext);
    }

    @Override
    public void saveInviteFrndStatus(boolean isEnabled) {
        PreferenceConnector.writeBoolean(INVITE_FRIEND_STATUS, isEnabled, mContext);
    }

    @Override
    public boolean isInviteFrndSettingOn() {
        return PreferenceConnector.readBoolean(INVITE_FRIEND_STATUS, false, mContext);
    }

    @Override
    public void saveLastInvitePopupDate(String date) {
        PreferenceConnector.writeString(INVITE_FRIEND_LAST_POPUP_DATE, date, mContext);
    }

    @Override
    public String getLastInvitePopupDate() {
        // Defaults to an empty string, whereas getDeviceToken defaults to null.
        return PreferenceConnector.readString(INVITE_FRIEND_LAST_POPUP_DATE, "", mContext);
    }

    @Override
    public void saveIsMayBeLater(boolean isLater) {
        PreferenceConnector.writeBoolean(INVITE_FRIEND_MAY_BE_LATER, isLater, mContext);
    }

    @Override
    public boolean isMayBelater() {
        return PreferenceConnector.readBoolean(INVITE_FRIEND_MAY_BE_LATER, false, mContext);
    }


}
