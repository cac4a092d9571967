package com.JaldaTor.transform905009.notifications.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationNavigationContent;

/**
 * This class acts as a implementation class to create Local Push notifications
 * */
public class LocalNotificationsImpl {

     Context mContext;
    private NotificationManager mNotificationManager;

    /**
     * This channel Id is for creating a channel id to notify user.
     * */
    public static final String CHANNEL_ID = "Transform";
    /**
     * Notification builder object to create a local notification
     * */
    private Notification.Builder mNotificationBuilder;
    /**
     * Bitmap image for creating the icon in notification
     * */
    private Bitmap mIcon;


    /**
     * Must run after mContext is set; the icon bitmap is decoded once and reused for every
     * notification built by this instance.
     */
    void init() {
        checkContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mIcon = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ic_launcher);
    }

    /**
     * Fails fast with a RuntimeException instead of a NullPointerException deeper in the framework
     * calls.
     */
    private void checkContext() {
        if (mContext == null) {
            throw new RuntimeException("Context is required to send notification");
        }
    }

    /**
     * This method is used to prepare the Notification Builder with notification channel id, small icon, large icon,
     * intents etc.
     * @param notificationId It denotes the notification Id for which the notification is scheduled
     * @param notificationTitle It denotes the notification title
     * @param notificationText It denotes the notification content or description
     * @param navigationContent It denotes the page to navigate when user taps the notification
     * */
    public void prepareNotificationBuilder(int notificationId, String notificationTitle, String notificationText, LocalNotificationNavigationContent navigationContent) {

        checkContext();

        // for android Oreo version and above registering the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id is harmless, so this runs on
            // every notification.
            createNotificationChannel(mNotificationManager);
            mNotificationBuilder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            mNotificationBuilder = new Notification.Builder(mContext);
        }

        // adding the small icon, large icon, title and content to notification
        mNotificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(mIcon)
                .setContentTitle(notificationTitle)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(notificationText))
                .setContentText(notificationText);


        UserSessionImpl userSession = (UserSessionImpl) UserSessionImpl.getInstance();
        UserSessionDetail userDetails = userSession.getUserSessionDetail();

        // for creating the pending intent to redirect to desired page if user has active session.
        // If user has no active session and performed manual logout POST notification push then redirect to the Splash page
        // so the user will redirect to sign in again
        Intent intent;
        // Only a logged-in user with navigation data goes to the home screen; any other case
        // routes to the splash page to sign in again.
        if (navigationContent != null
                && userDetails != null && Boolean.TRUE.equals(userDetails.isLogin())) {
            intent = new Intent(mContext, HomeActivity_.class);
            intent.putExtra("NOTIFICATIION_NAV_DATA", navigationContent);
        } else {
            intent = new Intent(mContext, SplashActivity.class);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);

        // The notification id doubles as the request code, so each notification type keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE is added from
        // API 23.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(notificationId, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // assigning pending intent to notification builder
        mNotificationBuilder.setContentIntent(resultPendingIntent);

        // sending notification to user
        sendNotification(notificationId);
    }

    /**
     * This creates a notification channel which is required for the devices running Oreo and above
     * */
    private void createNotificationChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = mContext.getString(R.string.channel_name);
            String description = mContext.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.app_color));
            // Alternating off/on durations in milliseconds, starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 500, 200, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    /**
     * This method is used to display the notification to user and deleted once when user click on the notification
     * */
    private void sendNotification(int notificationId) {
        Notification notification = mNotificationBuilder.build();
        // Auto-cancel removes the notification when tapped; DEFAULT_SOUND is added to any defaults
        // already set.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // notify the notification
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * This method is used to clear a specific notification besed on notificationID passed as argument
     * @param notificationId It denotes the notification Id which has to be deleted
     * */
    public void clearNotification(int notificationId) {
        // Clearing needs init to have run; without a manager nothing is cancelled.
        checkContext();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notificationId);
        }
    }

    /**
     * This method is clear all notification
     * */
    public void clearAllNotifications() {
        checkContext();
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

}
