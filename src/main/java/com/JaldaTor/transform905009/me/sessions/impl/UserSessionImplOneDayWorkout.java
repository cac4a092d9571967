/*
 * Keeps one user's session state in key-value preferences as JSON, using a shared Gson instance:
 * profile data, session flags and tokens, notification info, measuring units and several invite
 * and status flags. getInstance must run first, because it sets the static Gson that every
 * serializing method uses and returns the single instance built with the application context.
 * Session detail is cached in memory and written through on each save, while user data is parsed
 * again on every get. Logout signs the user out and clears this state along with other stores,
 * directories and static values.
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
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserLocalInfo;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class UserSessionImplOneDayWorkout implements UserSessionOneDayWorkout {

    /**
     * Injected when the single instance is built; logout relies on it to reset program state.
     */
    @Bean
    ProgramWorkoutSession mProgramWorkoutSession;
    /**
     * Read once when the class loads, so the application context must already exist by then; every
     * preference read and write here goes through it.
     */
    private static Context mContext = TransformApp.getAppContext();
    private UserData mUserData;
    private UserSessionDetail mUserSessionDetail;
    /**
     * Static and set only by getInstance; any method that serializes or parses reaches a null here
     * if getInstance has not run.
     */
    private static Gson mGson;

    /**
     * Refreshes mGson on each call before returning the shared instance, and fails fast if the
     * application has no Gson yet.
     */
    public static UserSessionOneDayWorkout getInstance() {
        Log.e("UserSession"," UserSessionOneDayWorkout");
        if ((mGson = TransformApp.getGsonBuilder()) == null)
            throw new RuntimeException("Gson Object can't be null here");
        return UserSessionImplOneDayWorkout_.getInstance_(mContext);
    }

    @Override
    public void saveAwsTokenId(String encode) {
        //get user session
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        // Changes the cached session object and then writes the whole object back, so the other
        // session fields are kept.
        userSessionDetail.setAwsToken(encode);

        saveUserSessionDetail(userSessionDetail);
    }

    @Override
    public String getAwsToken() {
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        return userSessionDetail.getAwsToken();
    }

    @Override
    public void saveFacebookToken(String fbtoken) {
        //get user session
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        userSessionDetail.setFacebookToken(fbtoken);

        saveUserSessionDetail(userSessionDetail);
    }

    @Override
    public String getFacebookToken() {
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        return userSessionDetail.getFacebookToken();

    }

    @Override
    public void saveDeviceToken(String device_token) {
        // Kept under its own key, outside the session detail, so clearUserPreferences leaves it in
        // place.
        PreferenceConnector.writeString("device_token", device_token, mContext);

    }

    @Override
    public String getDeviceToken() {
        // Returns null when no token was saved.
        return PreferenceConnector.readString("device_token", null, mContext);
    }

    @Override
    public UserData save(UserData userData) {
        // Defaults the profile-done flag to true.
        return save(userData, true);

    }

    @Override
    public UserData save(UserData userData, boolean isProfileDon) {
        //save userdata
        PreferenceConnector.writeString("user_data_one", mGson.toJson(userData), mContext);
        //set user sesiion to login and profileDone
        UserSessionDetail userSessionDetail = getUserSessionDetail();
        userSessionDetail.setProfileDone(isProfileDon);
        // Any save marks the session as logged in, whatever the profile flag is.
        userSessionDetail.setLogin(true);
        saveUserSessionDetail(userSessionDetail);

        // Returns a newly parsed object from the stored JSON, not the argument, so later changes
        // to the argument are not stored.
        return get();
    }

    @Override
    public UserData get() {
        // Unlike getUserSessionDetail, this parses the stored JSON on every call, so it always
        // reflects the last save.
        String userData = PreferenceConnector.readString("user_data_one", null, mContext);
        // When the stored value is missing, the cached mUserData is dropped and a new empty user
        // is returned.
        if (userData != null)
            mUserData = mGson.fromJson(userData, new TypeToken<UserData>() {
            }.getType());
        else
            mUserData = null;
        // Also covers a parse that yields null, so callers never receive null.
        if (mUserData == null)
            mUserData = new UserData();

        return mUserData;
    }

    //given a user log out
    //remove all usere info
    private void clearUserPreferences() {
        PreferenceConnector.writeString("user_data_one", null, mContext);
        saveUserLocalNotificationsInfo(null);
        // Passing null also drops the cached session detail, so the next getUserSessionDetail
        // builds a fresh object unless a stored value remains.
        saveUserSessionDetail(null);

    }

    @Override
    public void logout() {
        AppHelper.getPool().getCurrentUser().signOut();
        clearUserPreferences();
        mProgramWorkoutSession.onProgramChange(false, false);
        PreferenceConnector.clearHydrationData();
        PreferenceConnector.clearMealFilters();
        CommonFuntions.deleteDir(CommonFuntions.getCustomFoodDir(mContext));
        CommonFuntions.deleteDir(CommonFuntions.getCustomRecipeDir(mContext));
        CommonFuntions.deleteDir(CommonFuntions.getSuggestedRecipeDir(mContext));

        // Resets the selected dashboard day held in a static field, which would otherwise keep its
        // value after logout within the same process.
        Constants.DashboardConstants.TYPE_DAY_SELECTED = 0;
        // The callbacks are empty, so logout goes on without waiting for the reset to finish or
        // checking whether it failed.
        RealmHelper.getInstance().resetRealm(new RealmHelper.RealmDbInterator() {
            @Override
            public void onTransactionCompleted() {

            }

            @Override
            public void onTransactionCompleted(Object response) {

            }

            @Override
            public void onTransactionFailed() {

            }
        });

        PreferenceConnector.writeInteger("home_tab_selected", -1, TransformApp.getAppContext());
        PreferenceConnector.clearPrefs();
        PreferenceConnector.clearPrefsCoachMark();
        PlannerCalculation.getInstance().clearList();
    }

    @Override
    public void startAppAgain(Context activity) {
        // The argument must be an Activity: it is cast only after the splash screen is started, so
        // any other Context throws ClassCastException at that point.
        SplashActivity.start(activity);
        ((Activity) activity).finish();
    }

    @Override
    public UserLocalInfo getUserLocalNotificationsInfo() {
        UserLocalInfo userLocalInfo = null;
        String data = PreferenceConnector.readString("local_notifications_info", null, mContext);
        if (data != null)
            userLocalInfo = mGson.fromJson(data, new TypeToken<UserLocalInfo>() {
            }.getType());

        // Falls back to an empty object when nothing is stored or the parse yields null.
        return (userLocalInfo != null ? userLocalInfo : new UserLocalInfo());


    }

    @Override
    public void saveUserLocalNotificationsInfo(UserLocalInfo userLocalInfo) {
        // A null argument clears the stored value, which clearUserPreferences relies on at logout.
        if (userLocalInfo == null)
            PreferenceConnector.writeString("local_notifications_info", null, mContext);
        else
            PreferenceConnector.writeString("local_notifications_info", mGson.toJson(userLocalInfo), mContext);


    }

    @Override
    public void save(MeasuringUnits measuringUnits) {
        if (measuringUnits != null)
            PreferenceConnector.writeString("units", mGson.toJson(measuringUnits), mContext);
        else
            PreferenceConnector.writeString("units", null, mContext);

    }

    @Override
    public MeasuringUnits getMeasuringUnits() {
        MeasuringUnits measuringUnits;
        String data = PreferenceConnector.readString("units", null, mContext);
        if (data != null) {
            measuringUnits = mGson.fromJson(data, new TypeToken<MeasuringUnits>() {
            }.getType());
            // A stored value that parses to null also falls back to default units.
            if (measuringUnits == null)
                measuringUnits = new MeasuringUnits();
        } else
            measuringUnits = new MeasuringUnits();

        return measuringUnits;
    }


    @Override
    public UserSessionDetail getUserSessionDetail() {
        String data = PreferenceConnector.readString("user_session_detail", null, mContext);
        // The stored value is read only when nothing is cached; once it is loaded, later calls
        // return the same in-memory object, so changes to it are seen by every caller even before
        // they are saved.
        if (mUserSessionDetail == null && data != null)
            mUserSessionDetail = mGson.fromJson(data, new TypeToken<UserSessionDetail>() {
            }.getType());
        // Returns a new empty detail when nothing is stored, so callers such as saveAwsTokenId can
        // set fields without a null check.
        if (mUserSessionDetail == null)
            mUserSessionDetail = new UserSessionDetail();

        return mUserSessionDetail;
    }


    /**
     * Replacing the cache first keeps getUserSessionDetail in step with what was written; with
     * null, both the cache and the stored value are cleared.
     */
    @Override
    public void saveUserSessionDetail(UserSessionDetail userSessionDetail) {
        //update in-memory data
        mUserSessionDetail = userSessionDetail;
        //if null, save null
        if (userSessionDetail == null)
            PreferenceConnector.writeString("user_session_detail", null, mContext);
        else
            PreferenceConnector.writeString("user_session_detail", mGson.toJson(userSessionDetail), mContext);


    }

    @Override
    public void saveInstabugStatus(boolean status) {
        PreferenceConnector.writeBoolean("instabug_status", status, mContext);
    }

    @Override
    public boolean isInstabugStatus() {
        // Defaults to false when the flag was never saved.
        return PreferenceConnector.readBoolean("instabug_status", false, mContext);
    }

    @Override
    public void saveInviteFrndStatus(boolean status) {
        PreferenceConnector.writeBoolean("invite_friend_status", status, mContext);
    }

    @Override
    public boolean isInviteFrndSettingOn() {
        return PreferenceConnector.readBoolean("invite_friend_status", false, mContext);
    }

    @Override
    public void saveLastInvitePopupDate(String str) {
        PreferenceConnector.writeString("invite_friend_last_popup_date", str, mContext);

    }

    @Override
    public String getLastInvitePopupDate() {
        // Defaults to an empty string rather than null when no date was saved.
        return PreferenceConnector.readString("invite_friend_last_popup_date", "", mContext);
    }

    @Override
    public void saveIsMayBeLater(boolean maybe) {
        PreferenceConnector.writeBoolean("invite_friend_may_be_later", maybe, mContext);

    }

    @Override
    public boolean isMayBelater() {
        // Defaults to false until saveIsMayBeLater stores a value.
        return PreferenceConnector.readBoolean("invite_friend_may_be_later", false, mContext);
    }

}
