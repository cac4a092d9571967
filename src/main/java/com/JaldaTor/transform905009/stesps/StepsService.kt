/*
 * A started foreground service that reads the step counter sensor, or the step detector when no
 * counter exists, and turns each reading into a step delta passed to StepManager. onStartCommand
 * runs startUp, which stops the service when no step sensor is available and otherwise registers
 * the listener and shows the notification. Sensor events flow through addSteps, which keeps
 * lastSteps as the baseline between readings. Deltas are stored and the notification and UI event
 * refreshed only while provider 1 is selected. The listener is removed in onDestroy.
 */
package com.JaldaTor.transform905009.stesps

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import android.util.Log

import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.stesps.ottoBusCallback.UpdateStepUIEvent
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference

class StepsService : Service(), SensorEventListener {

    private var mSensorManager: SensorManager? = null

    private var mStepDetectorSensor: Sensor? = null


    /**
     * lastSteps holds the previous absolute counter value or the running detector count; 0 means
     * no baseline yet, so the next reading only sets it.
     */
    private var lastSteps = 0
    private var newSteps = 0

    val TAG = StepsService::class.java.simpleName
    private var notificationManger: MyNotificationManger? = null
    /**
     * The bus is fetched when the service is constructed; posting UpdateStepUIEvent tells its
     * subscribers to refresh.
     */
    private val mEventBus = TransformApp.getInstance().geEventBus()
    private val NOTIFY_ID = 1337


    override fun onCreate() {
        super.onCreate()
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        insertOrUpdate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startUp()
        // START_STICKY lets the system recreate the service after it is killed, and onStartCommand
        // then runs startUp again.
        return START_STICKY
    }

    override fun onSensorChanged(event: SensorEvent?) {
        when (event!!.sensor.type) {
            Sensor.TYPE_STEP_COUNTER -> {
                if (lastSteps < 0) {
                    // then set the step count to zero
                    lastSteps = 0
                }
                val lastStepCount = event.values[0].toInt()
                // For a non-negative counter value the absolute reading is passed on, so with
                // baseline 1190 a reading of 1200 yields a delta of 10.
                addSteps(if (lastStepCount < 0) lastSteps + (event.values[0].toInt() - lastSteps) else lastStepCount)
            }
            Sensor.TYPE_STEP_DETECTOR -> {
                // The detector fires once per step. From a baseline of 0 the first event only sets
                // lastSteps to 1 and counts nothing; the next event passes 2 and counts 1.
                addSteps(lastSteps + 1)

            }
        }
    }

    /**
     * A negative delta, such as after a counter reset, and a delta above 5000 are both counted as
     * 1 step. For example, with baseline 1190 a reading of 30 gives -1160, so 1 is counted and the
     * baseline becomes 30. The baseline also moves while another provider is selected, so those
     * steps are dropped rather than deferred.
     */
    private fun addSteps(newTempSteps: Int) {

        if (lastSteps == 0) {
            lastSteps = newTempSteps
        }

        newSteps = newTempSteps - lastSteps

        if (newSteps == 0) {
            return
        } else if (newSteps < 0) {
            newSteps = 1
        } else if (newSteps > 5000) {
            newSteps = 1
        }
        lastSteps = newTempSteps

        Log.v(TAG, "new Steps:" + newSteps)

        if (EasySharedPreference.getInt("SELECTED_STEP_PROVIDER", -1) == 1) {
            StepManager.insertOrUpdateSteps(newSteps.toLong())
            insertOrUpdate()
        }
    }

    private fun insertOrUpdate() {
        updateNotification()
        mEventBus.post(UpdateStepUIEvent())
    }

    private fun startUp() {
        if (!StepServiceUtil.isStepSensorAvailable(this)) {
            //stop the service
            stopSelf()
        } else {
            StepManager.insertOrUpdateSteps(0L, false)
            registerListener()
            updateNotification()
        }
    }

    /**
     * The counter is preferred over the detector; when neither sensor exists no listener is
     * registered and no events arrive.
     */
    private fun registerListener() {
        if (mSensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
            mStepDetectorSensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            mSensorManager!!.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST)
        } else {
            if (mSensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null) {
                mStepDetectorSensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
                mSensorManager!!.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST)
            }
        }
    }

    /**
     * The first call makes the service a foreground service with the notification returned by
     * displayNotification. Later calls reuse NOTIFY_ID, so the same notification is replaced, for
     * example with "1200 steps taken today".
     */
    private fun updateNotification() {
        val stepCount = StringBuilder()
        stepCount.append(Utilities.getTodayStep().toString())
        stepCount.append(" steps taken today")

        if (notificationManger == null) {
            notificationManger = MyNotificationManger.getInstance(this@StepsService)
            startForeground(NOTIFY_ID, notificationManger!!.displayNotification(NOTIFY_ID, "", stepCount.toString(), true, true))
        } else {
            notificationManger!!.displayNotification(NOTIFY_ID, "", stepCount.toString(), true, true)
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterListener()
    }


    private fun unregisterListener() {
        // mSensorManager is assigned in onCreate, which runs before onDestroy, so it is set here.
        mSensorManager!!.unregisterListener(this)
    }


}
