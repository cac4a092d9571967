package com.JaldaTor.transform905009.notifications.impl;

import android.content.Context;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationContent;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationMessages;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationNavigationContent;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationTypes;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.notifications.LocalNotificationsManager;
import com.JaldaTor.transform905009.utils.DateHelper;

import java.text.MessageFormat;

/**
 * This is an Implementation class to manage the push notifications based on user preferences.
 * Based on the user preferences new notifications will be scheduled and creates a new notification channel
 * */
public class LocalNotificationsManagerImpl implements LocalNotificationsManager {

     Context mContext;
    /**
     * Fixed ids per category, so a newer notification of one type replaces the previous one of the
     * same type.
     */
    private static final int ID_WORKOUT = 3545;
    private static final int ID_HYDRATION = 3546;
    private static final int ID_MEAL = 3547;
    private static final int ID_PROGRESS = 3548;

    LocalNotificationsImpl mNotifications;
    private LocalNotification mLocalNotification;

    UserSession mUserSession;
    private UserData mUserData;
    private String userName;

    /**
     * Reloads user data on each schedule call so current preferences and name are used; assumes a
     * user with notification settings exists.
     */
    @Override
    public void initNotification() {
        mUserData = mUserSession.get();
        mLocalNotification = mUserData.getUser().getLocalNotification();
        userName = mUserData.getUser().getFullName();
    }

    /**
     * This method is used to prepare the list of workout notifications that has to be scheduled.
     * Based on user preferences workout notifications will be scheduled.
     * */
    @Override
    public void scheduleWorkoutNotifications(DayOfProgram dayOfProgram) {
        initNotification();
        if (mLocalNotification.getWorkoutContent().isActive() && mUserData.getUser().getWakeUpTime() != null) {
            getWorkoutRequests(dayOfProgram);
        }
    }

    /**
     * Finds at most one reminder to post: the loop stops at the first timing within the window or
     * as soon as nothing remains incomplete.
     */
    private void getWorkoutRequests(DayOfProgram dayOfProgram) {
        LocalNotificationContent workoutContent = LocalNotificationTypes.Helper.getSelectedWorkoutNotificationContent(mLocalNotification.getWorkoutContent());
        WorkoutDetail workout = dayOfProgram.getWorkoutDetail();
        WorkoutDetail accelerator = dayOfProgram.getAcceleratorDetail();

        // Null means that part is absent today, which differs from false meaning present but not
        // completed.
        Boolean isWorkoutCompleted = null;
        Boolean isAcceleratorCompleted = null;
        String workoutName = null;
        String acceleratorTime = null;

        if (dayOfProgram.hasWorkout() && dayOfProgram.hasAccelerator() && accelerator != null) {
            isWorkoutCompleted = workout.isCompleted();
            isAcceleratorCompleted = accelerator.isCompleted();
            workoutName = workout.getWorkoutName();
            acceleratorTime = accelerator.getFirstWorkoutSection().getAcceleratorTime(mContext);
        } else if (dayOfProgram.hasWorkout()) {
            isWorkoutCompleted = workout.isCompleted();
            workoutName = workout.getWorkoutName();
        } else if (dayOfProgram.hasAccelerator() && accelerator != null) {
            isAcceleratorCompleted = accelerator.isCompleted();
            acceleratorTime = accelerator.getFirstWorkoutSection().getAcceleratorTime(mContext);
        }
        int[] scheduledTiming = workoutContent.getScheduledTiming();
        LocalNotificationMessages[] messages = workoutContent.getMessages();

        // messages is indexed by the timing index, so it must have at least as many entries as
        // scheduledTiming.
        for (int i = 0; i < scheduledTiming.length; i++) {
            String localNotificationMessage = null;
            if (isWorkoutCompleted != null && isAcceleratorCompleted != null) {
                // Both Workout and Accelerator
                if (!isWorkoutCompleted && !isAcceleratorCompleted) {
                    // Both Workout and Accelerator are not completed
                    localNotificationMessage =
                            MessageFormat.format(messages[i].getMessageAWPNotCompleted(), userName, workoutName, acceleratorTime);

                } else if (!isAcceleratorCompleted) {
                    // Accelerator is not completed and workout is completed
                    localNotificationMessage =
                            MessageFormat.format(messages[i].getMessageAWPAcceleratorNotCompleted(), userName, acceleratorTime);

                } else if (!isWorkoutCompleted) {
                    // Workout alone is not completed and accelerator is completed
                    localNotificationMessage =
                            MessageFormat.format(messages[i].getMessageAWPWorkoutNotCompleted(), userName, workoutName);
                }
            } else if (isWorkoutCompleted != null && !isWorkoutCompleted) {
                // Workout alone is not completed
                localNotificationMessage =
                        MessageFormat.format(messages[i].getMessageWPWorkoutNotCompleted(), userName, workoutName);

            } else if (isAcceleratorCompleted != null && !isAcceleratorCompleted) {
                // Accelerator alone is not completed
                localNotificationMessage =
                        MessageFormat.format(messages[i].getMessageAPAcceleratorNotCompleted(), userName, acceleratorTime);
            }
            // Everything present is completed, so no later timing can produce a message either.
            if (localNotificationMessage == null) {
                break;
            }
            long delay = DateHelper.getNotificationDelay(mUserData.getUser().getWakeUpTime(), scheduledTiming[i]);
            // Posts only when the delay is between -15 and 30 inclusive, matching the 30-minute
            // worker period; for example a delay of 20 posts and 45 waits for a later run.
            if (-15L <= delay && delay <= 30L) {
                scheduleNotification(ID_WORKOUT, mContext.getString(R.string.workout), localNotificationMessage, workoutContent.getNavigation());
                break;
            }
        }
    }

    /**
     * This method is used to prepare the list of Progress notifications that has to be scheduled.
     * Based on user preferences progress notifications will be scheduled.
     * @param isFourthDayAfterRestDay It denotes whether the day is the fourth day after the progress day
     * */
    @Override
    public void scheduleProgressNotifications(boolean isFourthDayAfterRestDay) {
        initNotification();
        if (!mLocalNotification.getProgressContent().isActive() || mUserData.getUser().getWakeUpTime() == null) {
            return;
        }
        LocalNotificationContent progressContent = LocalNotificationTypes.Helper.getSelectedProgressNotificationContent(mLocalNotification.getProgressContent());
        int[] scheduledTiming = progressContent.getScheduledTiming();
        LocalNotificationMessages[] messages = progressContent.getMessages();

        // Notifications to be scheduled twice only if the user has a progress day and the next one will be scheduled
        // only if the rest day falls on fourth day from the previous progress day

        int index = 0; // default index for non-rest-progress day
        // Index 1 is used only on the fourth day and only if a second timing exists; otherwise the
        // first timing and message are used.
        if (isFourthDayAfterRestDay && scheduledTiming.length > 1) {
            index = 1; // index for rest-progress day
        }
        String localNotificationMessage = MessageFormat.format(messages[index].getProgressMessages(), userName);

        long delay = DateHelper.getNotificationDelay(mUserData.getUser().getWakeUpTime(), scheduledTiming[index]);
        if (-15L <= delay && delay <= 30L) {
            scheduleNotification(ID_PROGRESS, mContext.getString(R.string.progress_updates), localNotificationMessage, progressContent.getNavigation());
        }
    }

    /**
     * This method is used to prepare the list of hydration notifications that has to be scheduled.
     * Based on user preferences hydration notifications will be scheduled.
     * @param isHydrationGoalAchieved It denotes whether hydration goal for the day is achieved or not
     * @param aimingHydrationOunce It denotes the total hydration ounce for the day
     * @param drankOunce It denotes the total drank ounce for the day
     * */
    @Override
    public void scheduleHydrationNotifications(boolean isHydrationGoalAchieved, int aimingHydrationOunce, int drankOunce) {
        initNotification();
        // No hydration reminders once the goal is reached or without a wake-up time.
        if (mLocalNotification.getHydrationContent().isActive() && !isHydrationGoalAchieved && mUserData.getUser().getWakeUpTime() != null) {
            getHydrationRequests(aimingHydrationOunce, drankOunce);
        }
    }

    private void getHydrationRequests(int aimingHydrationOunce, int drankOunce) {
        LocalNotificationContent hydrationContent = LocalNotificationTypes.Helper.getSelectedHydrationNotificationContent(mLocalNotification.getHydrationContent());
        int[] scheduledTiming = hydrationContent.getScheduledTiming();
        LocalNotificationMessages[] messages = hydrationContent.getMessages();

        // Unlike workouts, this loop does not stop, so several timings within the window each
        // post, replacing one another under the same id.
        for (int i = 0; i < scheduledTiming.length; i++) {
            // Arguments fill placeholders {0} name, {1} target ounces and {2} ounces drunk.
            String localNotificationMessage = MessageFormat.format(messages[i].getHydrationMessages(), userName, aimingHydrationOunce, drankOunce);
            long delay = DateHelper.getNotificationDelay(mUserData.getUser().getWakeUpTime(), scheduledTiming[i]);
            if (-15L <= delay && delay <= 30L) {
                scheduleNotification(ID_HYDRATION, mContext.getString(R.string.hydration), localNotificationMessage, hydrationContent.getNavigation());
            }
        }
    }

    /**
     * This method is used to prepare the list of meals notifications that has to be scheduled.
     * Based on user preferences meals notifications will be scheduled.
     * @param hasUserCompletedAllMeals It denotes whether the user has logged all the meals
     * @param userHasLoggedAMealForDay It denotes whether user has logged at least one meal
     * */
    @Override
    public void scheduleMealNotifications(boolean hasUserCompletedAllMeals, boolean userHasLoggedAMealForDay) {
        initNotification();
        // Meal content is null-checked here, unlike workout and hydration content.
        if (mLocalNotification.getMealsContent() != null && mLocalNotification.getMealsContent().isActive()
                && !hasUserCompletedAllMeals && mUserData.getUser().getWakeUpTime() != null) {
            getMealRequests(userHasLoggedAMealForDay);
        }
    }

    private void getMealRequests(boolean userHasLoggedAMealForDay) {
        LocalNotificationContent mealsContent = LocalNotificationTypes.Helper.getSelectedMealNotificationContent(mLocalNotification.getMealsContent());
        int[] scheduledTiming = mealsContent.getScheduledTiming();
        LocalNotificationMessages[] messages = mealsContent.getMessages();

        for (int i = 0; i < scheduledTiming.length; i++) {
            String localNotificationMessage;
            // The message wording depends on whether any meal has been logged today.
            if (userHasLoggedAMealForDay) {
                localNotificationMessage = MessageFormat.format(messages[i].getMealLogged(), userName);
            } else {
                localNotificationMessage = MessageFormat.format(messages[i].getMealNotLogged(), userName);
            }
            long delay = DateHelper.getNotificationDelay(mUserData.getUser().getWakeUpTime(), scheduledTiming[i]);
            if (-15L <= delay && delay <= 30L) {
                scheduleNotification(ID_MEAL, mContext.getString(R.string.meals), localNotificationMessage, mealsContent.getNavigation());
            }
        }
    }

    /**
     * This method initialize the LocalNotificationsImpl object and prepares the notification to send to the user device
     * @param notificationId It denotes the notification Id for which the notification is scheduled
     * @param notificationTitle It denotes the notification title
     * @param notificationMessage It denotes the notification message or description
     * @param navigationContent It denotes the page which has to be navigated when the use has clicked on the notification
     * */
    @Override
    public void scheduleNotification(int notificationId, String notificationTitle, String notificationMessage,
                                     LocalNotificationNavigationContent navigationContent) {
        // Creates a fresh notifications instance per call, replacing the one set at construction.
        mNotifications = LocalNotificationsImpl_.getInstance_(mContext);
        mNotifications.prepareNotificationBuilder(notificationId, notificationTitle, notificationMessage, navigationContent);
    }
}
