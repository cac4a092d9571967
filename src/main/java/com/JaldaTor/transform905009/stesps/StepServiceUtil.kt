/*
 * Controls StepsService: it checks for step sensors, starts and stops the service from an
 * activity, schedules a daily restart alarm and tests whether the service is running. Every helper
 * that takes an activity does nothing when that activity is null.
 */
package com.JaldaTor.transform905009.stesps

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import java.util.Calendar

object StepServiceUtil {

    const val YEAR_MONTH_DATE = "yyyy-MM-dd"

    fun isStepSensorAvailable(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        val sensorTypeStepCounter = Sensor.TYPE_STEP_COUNTER
        val sensorTypeStepDetector = Sensor.TYPE_STEP_DETECTOR
        // Either a step counter or a step detector is enough for this to return true.
        return sensorManager.getDefaultSensor(sensorTypeStepCounter) != null || sensorManager.getDefaultSensor(
            sensorTypeStepDetector
        ) != null
    }

    @Suppress("DEPRECATION")
    fun startStepService(activity: Activity?) {
        activity?.let {
            val intent = Intent(activity, StepsService::class.java)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later the foreground start is posted to the main looper, so it
                // runs after the current main-thread work instead of immediately.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    activity.startForegroundService(intent)
                }
            }else {
                activity.startService(intent)
            }
        }
    }

    fun stopStepService(activity: Activity?) {
        activity?.let {
            activity.stopService(Intent(activity, StepsService::class.java))
        }
    }

    fun restartService(activity: Activity?) {
        activity?.let {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // Calendar is lenient by default, so hour 24 rolls over to the next day: a call at
            // 15:30 schedules the first run at 00:00:10 the next day.
            calendar.set(Calendar.HOUR_OF_DAY, 24)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 10)
            calendar.set(Calendar.MILLISECOND, 0)
            // Request code 10 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // call, and setRepeating with an existing PendingIntent replaces the earlier alarm
            // instead of adding another.
            val alarmIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PendingIntent.getForegroundService(
                    activity, 10, Intent(activity, StepsService::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ) else PendingIntent.getService(
                    activity, 10, Intent(
                        activity,
                        StepsService::class.java
                    ),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY, alarmIntent
            )
        }
    }

    fun isMyServiceRunning(serviceClass: Class<*>?, context: Context?): Boolean {
        context?.let {
            serviceClass?.let {
                val manager: ActivityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Services are matched by fully qualified class name, and a null argument gives
                // false. From Android O, getRunningServices lists only the caller's own services.
                for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                    if (serviceClass.name == service.service.className) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
