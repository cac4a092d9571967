/*
 * Declares what the settings screen asks of its presenter: reading the cached user data and
 * measuring units, applying edits to birth date, wake-up time, height and the profile's why text,
 * logging out, and reading notification content lists and two on/off settings. As a BasePresenter,
 * it needs a SettingView bound through setRequirements before these calls, and onDestroy releases
 * that view.
 */
package com.JaldaTor.transform905009.me.options.my_settings.presenter;

import com.JaldaTor.transform905009.me.options.my_settings.SettingsFragment;
import com.JaldaTor.transform905009.me.presenter.BasePresenter;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationContent;

import java.util.List;

public interface SettingPresenter extends BasePresenter<SettingView> {
    UserData getUserData();

    MeasuringUnits getMeasuringUnits();

    void onRefresh();

    void onUpdateDateOfBirth(int age, String dateOfBirth);

    void onUpdateWakeUpTime(String time);

    void onUpdateHeight(int height, String heightUnit);

    void logout();

    /**
     * Takes the fragment as well as the bound view so progress can be shown and hidden while the
     * update request runs.
     */
    void onUpdateProfile(String myWhy, SettingsFragment settingsFragment);

    boolean isNotificationsActive();

    List<LocalNotificationContent> getHydrationNotificationsContent();

    List<LocalNotificationContent> getWorkoutNotificationsContent();

    List<LocalNotificationContent> getMealNotificationsContent();

    List<LocalNotificationContent> getProgressNotificationsContent();

    LocalNotification getLocalNotification();

    void updateInstabug(boolean isActive);

    boolean getInstabugActiveStatus();

    void updateInviteFriendStatus(boolean isActive);

    boolean getInviteFriendActiveStatus();
}
