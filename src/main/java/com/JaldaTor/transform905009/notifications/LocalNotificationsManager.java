/*
 * Contract for scheduling local notifications. One method schedules a single notification some
 * hours ahead, carrying a title, content and a navigation payload. The others schedule meal,
 * hydration, workout and progress reminders, driven by training-day flags, a time window, a
 * program day or an on/off switch.
 */
package com.JaldaTor.transform905009.notifications;

import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationNavigationContent;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;

@SuppressWarnings("ALL")
public interface LocalNotificationsManager {

    void initNotification();

    void scheduleNotification(int hoursUntilNotification, String notificationTitle, String notificationContent, LocalNotificationNavigationContent navigationContent);

    void scheduleMealNotifications(boolean isTrainingDay, boolean estimatedCalories);

    void scheduleHydrationNotifications(boolean isTrainingDay, int startTime, int endTime);

    void scheduleWorkoutNotifications(DayOfProgram day);

    void scheduleProgressNotifications(boolean isEnabled);
}
