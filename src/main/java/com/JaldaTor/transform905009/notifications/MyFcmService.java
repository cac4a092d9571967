package com.JaldaTor.transform905009.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.NotificationBellActivity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Firebase Cloud Messaging callbacks and turns data messages into one system
 * notification. A refreshed token is saved in the user session and passed to AppsFlyer for
 * uninstall tracking. Each incoming message's data map is wrapped in a JSONObject and handed to
 * notifyMessageReceived. That method reads udid, sort_keyval, title and body, sets a preference
 * flag, and builds a PendingIntent that opens NotificationBellActivity with the two ids as extras.
 * It then posts under a fixed id through a notification channel on Android O and later, or through
 * the framework builder on older versions.
 */
public class MyFcmService extends FirebaseMessagingService {

    private static final String TAG = MyFcmService.class.getSimpleName();
    /**
     * Android reads the array as alternating off and on times in milliseconds: wait 500, vibrate
     * 1000, repeated three times.
     */
    private static final long[] VIBRATION_PATTERN = {500, 1000, 500, 1000, 500, 1000};

    @Override
    public void onNewToken(String refreshedToken) {
        Log.e("DEVICE_TOKEN_2", "device token refreshed");
        TransformApp.getInstance().getUserSession().saveDeviceToken(refreshedToken);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("onMessageReceived", "onMessageReceived");
        Log.e(TAG, "From: " + remoteMessage.getFrom() + ", " + remoteMessage.getData());

        Log.e("getNotification", "From: " + remoteMessage.getFrom() + ", " + remoteMessage.getNotification());

        // Only the data payload is read; the title and body shown come from its keys, not from
        // remoteMessage.getNotification().
        JSONObject data = new JSONObject(remoteMessage.getData());
        notifyMessageReceived(getApplicationContext(), data, "");


    }

    /**
     * The same id is used for every post and as the channel id "2000", so each new notification
     * replaces the one still showing.
     */
    public static final int NOTIFICATION_ID = 2000;

    public static void notifyMessageReceived(Context context, JSONObject data, String message) {
        Log.e("noti", "notifyMessageReceived");
        try {
            // getString throws JSONException when a key is missing, which jumps to the catch and
            // posts nothing.
            String udid = data.getString("udid");
            String sort_keyval = data.getString("sort_keyval");
            final long when = System.currentTimeMillis();
            // Written before title and body are read, so a payload missing those keys still sets
            // this flag even though no notification appears.
            PreferenceConnector.writeBoolean("CHECK_NOTIFICATION", true, context);

            NotificationManager nm = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

            Intent f = new Intent(context, NotificationBellActivity.class);
            f.putExtra("udid", udid);
            f.putExtra("sort_keyval", sort_keyval);
            f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_CANCEL_CURRENT, each new message cancels the previous
            // PendingIntent, so a tap delivers the latest udid and sort_keyval. FLAG_IMMUTABLE is
            // added from API 23, and Android 12 and later require a mutability flag.
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent i = PendingIntent.getActivity(context, 0, f, flags);

            Log.e("noti", "notifyMessageReceived1");


            // From Android O, notifications must be posted to a channel, and sound, lights and
            // importance are taken from the channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("noti", "VERSION_CODES.O");

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                // The user-visible name of the channel.
                CharSequence name = data.getString("title");


                // Configure the notification channel.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Created on every message with the same id. Re-creating an existing channel only
                // updates its name and description, so the channel name follows the latest message
                // title.
                NotificationChannel mChannel =
                        new NotificationChannel(String.valueOf(NOTIFICATION_ID), name, importance);
                mChannel.setDescription(data.getString("body"));
                mChannel.enableLights(true);
                // Sets the notification light color for notifications posted to this
                // channel, if the device supports this feature.
                mChannel.setLightColor(Color.BLUE);

                mNotificationManager.createNotificationChannel(mChannel);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(NOTIFICATION_ID));

                Log.i("Received message--->", "Received message---1>" + builder);
                // The later setDefaults(DEFAULT_SOUND) replaces the earlier setDefaults(-1), so
                // only the default sound flag stays set on the builder.
                builder.setContentTitle(data.getString("title"))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(data.getString("body"))
                        .setDefaults(-1)
                        .setWhen(when)
                        .setAutoCancel(true)
                        .setContentIntent(i)
                        .setLights(Color.BLUE, 500, 500)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(data.getString("body")))
                        .setVibrate(VIBRATION_PATTERN);


                Log.i("Received message--->", "Received message---2>" + builder);
                mNotificationManager.notify(NOTIFICATION_ID, builder.build());

                Log.i("Received message--->", "Received message---3>" + builder);
            } else {
                Log.e("noti", "not orie");

                // Before Android O there are no channels, so priority, lights and vibration are
                // set directly on the framework builder.
                nm.notify(NOTIFICATION_ID, new Notification.Builder(context)
                        .setContentTitle(data.getString("title"))
                        .setContentText(data.getString("body"))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setWhen(when)
                        .setAutoCancel(true)
                        .setContentIntent(i)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLights(Color.BLUE, 500, 500)
                        .setVibrate(VIBRATION_PATTERN)
                        .build());
            }

        } catch (JSONException e) {
            // Any missing key ends here with only a stack trace, and no notification is shown.
            e.printStackTrace();
        }
    }
}
