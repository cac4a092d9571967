/*
 * Implements the settings presenter on top of the user session: setRequirements binds the view and
 * caches the session's UserData and MeasuringUnits, and most methods then read or edit that cached
 * copy. Edits reach the screen only while a view is bound, since onDestroy clears it. Height is
 * saved to the session at once, while the profile edit is saved only after the server accepts it.
 * Notification state is read from the cached user's LocalNotification, and two toggles are stored
 * directly in the session.
 */
package com.JaldaTor.transform905009.me.options.my_settings.presenter.impl;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.options.my_settings.SettingsFragment;
import com.JaldaTor.transform905009.me.options.my_settings.presenter.SettingPresenter;
import com.JaldaTor.transform905009.me.options.my_settings.presenter.SettingView;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationContent;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationTypes;
import com.JaldaTor.transform905009.notifications.impl.WorkerManagerImpl;
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference;
import com.JaldaTor.transform905009.stesps.worker.WorkerUtil;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.UserServices;

import java.util.List;

public class SettingPresenterImpl implements SettingPresenter {

    private static final String TAG = "SettingPresenterImpl";

    /**
     * These collaborators get no value in this class and must be assigned before setRequirements,
     * which reads mUserSession straight away.
     */
    UserServices mUserServices;

    UserSession mUserSession;

    CommonServices mCommonServices;

    WorkerManagerImpl mWorkerManager;

    private SettingView mView;
    /**
     * Cached copy of the session's user data, reloaded by onRefresh and by a successful profile
     * update while the birthday flag is set.
     */
    private UserData mUserData;

    private MeasuringUnits mMeasuringUnits;

    @Override
    public void setRequirements(SettingView progressView) {
        mView = progressView;
        mMeasuringUnits = mUserSession.getMeasuringUnits();
        mUserData = mUserSession.get();
    }

    @Override
    public UserData getUserData() {
        return mUserData;
    }

    private void refreshUserData() {
        mUserData = mUserSession.get();
    }

    @Override
    public MeasuringUnits getMeasuringUnits() {
        return mMeasuringUnits;
    }

    /**
     * Reloads from the session first so the screen shows saved data, then redraws every field,
     * disables the view and updates the notification frequencies.
     */
    @Override
    public void onRefresh() {
        refreshUserData();

        if (mView != null) {
            mView.updateView(getUserData());
            mView.disableView();
            mView.updateNotificationFrequency(getLocalNotification());
        }
    }

    @Override
    public void onUpdateDateOfBirth(int age, String dateOfBirth) {
        // Changes only the cached object; the new values reach the session when a later call such
        // as onUpdateHeight or a successful onUpdateProfile saves it.
        getUserData().setAge(age);
        getUserData().setDob(dateOfBirth);
        if (mView != null) {
            mView.setAge(getUserData().getFormattedAge());
        }
    }

    @Override
    public void onUpdateWakeUpTime(String time) {
        getUserData().getUser().setWakeUpTime(time);
        if (mView != null) {
            mView.setWakeUpTime(getUserData().getUser().getWakeUpTimeIn12Format());
        }
    }

    @Override
    public void onUpdateHeight(int height, String heightUnit) {
        mUserData.setHeight(height);
        mMeasuringUnits.setHeightUnit(heightUnit);
        // Saves the whole cached object, so earlier unsaved edits such as a new birth date or
        // wake-up time are written along with the height.
        mUserSession.save(getUserData());

        if (mView != null) {
            mView.setHeight(
                    getUserData().getFormattedHeightWithUnit("ft")
            );
        }
    }

    @Override
    public void logout() {
        // Does nothing without a bound view, because the restart needs the view's Context.
        // Scheduled work is cancelled and the session ended before preferences are cleared and the
        // app is restarted.
        if (mView != null) {
            mWorkerManager.cancel();
            mUserSession.logout();
            WorkerUtil.INSTANCE.cancelWorkManager();
            EasySharedPreference.Companion.clear();
            mUserSession.startAppAgain(mView.getContext());
        }
    }

    @Override
    public void onUpdateProfile(String myWhy, SettingsFragment settingsFragment) {
        getUserData().getUser().setGoalWhy(myWhy);
        // The request is built after the new why text is set, from the cached data, so it carries
        // every edit not yet saved.
        final ProgramDto programDto = ProgramDto.getProgramDto(getUserData());
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(getUserData().getProgramUid());
        updateProgramDto.setUserInfo(programDto, getUserData().getUser().getUserId());

        // Without a bound view or internet access the edit stays only in memory and no request is
        // sent.
        if (mView != null && mView.hasInternet(mView.getContext())) {
            settingsFragment.showHideProgress(true);
            mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder value) {
                    // Notifications and user data are saved locally only once the server reports
                    // success.
                    mCommonServices.saveNotifications(getLocalNotification(), getUserData());
                    mUserSession.save(getUserData());

                    settingsFragment.showHideProgress(false);
                    // The global birthday flag is cleared on success and on error alike, so it
                    // cannot carry over into the next update.
                    if(Constants.UPDATE_BIRTHDAY) {
                        Constants.UPDATE_BIRTHDAY = false;
                        refreshUserData();

                        if (mView != null)
                            mView.updateView(getUserData());
                    }
                }

                @Override
                public void onError(String message) {
                    settingsFragment.showHideProgress(false);
                    AppLogger.showToastForDebug(TAG, message);
                    Constants.UPDATE_BIRTHDAY = false;
                }
            });
        }
    }

    @Override
    public boolean isNotificationsActive() {
        LocalNotification localNotification = getLocalNotification();
        // Returns true as soon as any one of the six content categories reports active.
        return localNotification.getHydrationContent().isActive() ||
                localNotification.getMealsContent().isActive() ||
                localNotification.getWorkoutContent().isActive() ||
                localNotification.getProgressContent().isActive() ||
                localNotification.getmWellnessContent().isActive() ||
                localNotification.getInviteNotificationContent().isActive();
    }

    @Override
    public List<LocalNotificationContent> getHydrationNotificationsContent() {
        // These four lists come from LocalNotificationTypes.Helper rather than from the cached
        // user data.
        return LocalNotificationTypes.Helper.getLocalNotificationTypes().getHydrationContent();
    }

    @Override
    public List<LocalNotificationContent> getWorkoutNotificationsContent() {
        return LocalNotificationTypes.Helper.getLocalNotificationTypes().getWorkoutContent();
    }

    @Override
    public List<LocalNotificationContent> getMealNotificationsContent() {
        return LocalNotificationTypes.Helper.getLocalNotificationTypes().getMealsContent();
    }

    @Override
    public List<LocalNotificationContent> getProgressNotificationsContent() {
        return LocalNotificationTypes.Helper.getLocalNotificationTypes().getProgressContent();
    }

    /**
     * Reads through the cached data, so it reflects unsaved edits and needs setRequirements to
     * have run.
     */
    @Override
    public LocalNotification getLocalNotification() {
        return getUserData().getUser().getLocalNotification();
    }

    @Override
    public void updateInstabug(boolean isActive) {
        mUserSession.saveInstabugStatus(isActive);
    }

    @Override
    public boolean getInstabugActiveStatus() {
        return mUserSession.isInstabugStatus();
    }

    @Override
    public void updateInviteFriendStatus(boolean isActive) {
        mUserSession.saveInviteFrndStatus(isActive);
    }

    @Override
    public boolean getInviteFriendActiveStatus() {
        return mUserSession.isInviteFrndSettingOn();
    }

    /**
     * Clearing the view makes pending callbacks skip their view updates; the cancel call uses this
     * class's name as its key.
     */
    @Override
    public void onDestroy() {
        mView = null;
        mUserServices.cancel("SettingPresenterImpl");
    }
}
