/*
 * Builds and posts step notifications through a singleton whose context lives in the companion and
 * is replaced on every getInstance call. getInstance must run before either method, because both
 * dereference that context with !!. notifyMessageReceived posts an auto-cancelling alert under the
 * fixed ID 1111, while displayNotification posts a quiet status notification under the caller's
 * ID. Both can show today's steps against the daily goal from Utilities, open HomeActivity_ when
 * tapped, and return a built Notification besides posting one.
 */
package com.JaldaTor.transform905009.stesps

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.HomeActivity_

class MyNotificationManger {
    private val CHANNEL_NAME = "Transform"

    private val CHANNEL_NAME_SERVER = "CHANNEL_NAME_SERVER"


    /**
     * The posted notification always uses ID 1111 whatever notificationID is passed, so each call
     * replaces the previous alert.
     */
    fun notifyMessageReceived(
        notificationID: Int,
        title: String,
        message: String,
        isProgressBar: Boolean,
        isOngoing: Boolean
    ): Notification {
        val notificationManager =
            mCtx!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(mCtx, HomeActivity_::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // FLAG_IMMUTABLE exists from Android M; request code 0 with FLAG_CANCEL_CURRENT replaces
        // any earlier pending intent for this activity intent.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }
        val pendingIntent = PendingIntent.getActivity(mCtx, 0, intent, flags)
        val builder = NotificationCompat.Builder(mCtx!!, "1111")
        if (isProgressBar)
            // The maximum is the daily goal and the progress is today's count, so a goal of 10000
            // with 4200 steps fills 42% of the bar.
            builder.setProgress(Utilities.getDailyStepGoal().toInt(), Utilities.getTodayStep().toInt(), false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("noti", "VERSION_CODES.O")

            val notificationManager =
                mCtx!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            val notificationChannel = NotificationChannel(
                "1111", CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Creating a channel that already exists does not change its importance, so repeating
            // this on each call keeps the first settings.
            notificationManager.createNotificationChannel(notificationChannel)


            Log.i("Received message--->", "Received message---1>$builder")
            builder.setContentTitle(title).setStyle(
                NotificationCompat.BigTextStyle().bigText(message)
            ).setSmallIcon(R.mipmap.ic_launcher).setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
            val mNotification = builder.build()

            notificationManager.notify(1111, mNotification)
        } else {
            Log.e("noti", "not orie")
            // Before Android O there are no channels, so a platform Notification.Builder with
            // maximum priority is posted instead; the compat builder returned at the end then
            // carries only the progress setting.
            val mBuilder = Notification.Builder(mCtx)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            mBuilder.setPriority(Notification.PRIORITY_MAX)


            val mNotification = mBuilder.build()

            notificationManager.notify(1111, mNotification)
        }

        return builder.build()
    }

    fun displayNotification(
        notificationID: Int,
        title: String,
        message: String,
        isProgressBar: Boolean,
        isOngoing: Boolean
    ): Notification {


        val intent = Intent(mCtx, HomeActivity_::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 1 with FLAG_UPDATE_CURRENT keeps this pending intent separate from the one
        // in notifyMessageReceived and refreshes it on each call.
        val pendingIntent = PendingIntent.getActivity(mCtx, 1, intent, flags)

        val channelId = mCtx!!.getString(R.string.default_notification_channel_id)
        val builder = NotificationCompat.Builder(mCtx!!, channelId)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentTitle(title)
            .setContentText(message)
            .setOngoing(true)
            .setShowWhen(false)
            .setAutoCancel(false)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOnlyAlertOnce(true)

        if (isProgressBar)
            builder.setProgress(Utilities.getDailyStepGoal().toInt(), Utilities.getTodayStep().toInt(), false)

        // This overrides the setOngoing(true) above, so only isOngoing decides whether the user
        // can swipe the notification away.
        if (isOngoing)
            builder.setOngoing(true)
        else
            builder.setOngoing(false)


        val notificationManager =
            mCtx!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        builder.setContentIntent(pendingIntent)

        // The colour is applied after posting, so it appears only on the returned Notification,
        // not on the one already shown.
        notificationManager.notify(notificationID, builder.build())
        builder.setColor(mCtx!!.resources.getColor(R.color.colorPrimaryDark))
        return builder.build()
    }

    companion object {

        private var mInstance: MyNotificationManger? = null
        private var mCtx: Context? = null

        @Synchronized
        fun getInstance(context: Context): MyNotificationManger {
            // The context is overwritten on each call even when the instance already exists, so
            // both methods use the latest caller's context.
            mCtx = context
            if (mInstance == null) {
                mInstance = MyNotificationManger()
            }
            return mInstance as MyNotificationManger
        }
    }
}
