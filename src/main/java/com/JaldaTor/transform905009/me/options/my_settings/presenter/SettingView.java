/*
 * Lists the callbacks a presenter uses to push settings into the screen: a full redraw from
 * UserData, single formatted fields such as age, height, weight and wake-up time, a frequency and
 * active flag for each notification category, and the state of the notification and invite
 * switches.
 */
package com.JaldaTor.transform905009.me.options.my_settings.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;

public interface SettingView extends TransformBaseView {
    void updateView(UserData userData);

    void setAge(String formattedAge);

    void setHeight(String formattedHeightWithUnit);

    void setWakeUpTime(String wakeUpTimeIn12);

    void setWellnessServey(boolean isActive);

    void setHydrationFrequency(String formattedFrequency, boolean isActive);

    void setWorkoutFrequency(String formattedFrequency, boolean isActive);

    void setMealFrequency(String formattedFrequency, boolean isActive);

    void setProgressFrequency(String formattedFrequency, boolean isActive);

    void disableView();

    void setWeight(String weight);

    void updateNotificationFrequency(LocalNotification localNotification);

    void setNotificationStatus(boolean status);

    void setInviteNowNotificationStatus(boolean status);
}
