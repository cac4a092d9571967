/*
 * A test screen that lets the user switch the stored step provider between 1 and 2 and stop all
 * step tracking. onCreate writes a default provider before the first manageProviderView call. Each
 * toggle writes the new value to EasySharedPreference and then calls manageProviderView again.
 * That call starts the step service and the worker for provider 1, or stops the service and starts
 * the worker for provider 2.
 */
package com.JaldaTor.transform905009.stesps

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference
import com.JaldaTor.transform905009.stesps.worker.WorkerUtil

class StepTestActivity : BaseActivity() {
    val TAG = StepTestActivity::class.java.simpleName

    /**
     * The lateinit views are bound in onCreate right after setContentView, so reading one before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var startTV: TextView
    lateinit var stopTV: TextView
    lateinit var restartTV: TextView
    lateinit var getStepsTV: TextView
    lateinit var addstepsTV: TextView
    lateinit var deleteAllTV: TextView
    lateinit var changeProviderTV: TextView
    lateinit var changeProviderDisplayTV: TextView
    lateinit var stopAllTV: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_step_testing)

        startTV = findViewById(R.id.startTV)
        stopTV = findViewById(R.id.stopTV)
        restartTV = findViewById(R.id.restartTV)
        getStepsTV = findViewById(R.id.getStepsTV)
        addstepsTV = findViewById(R.id.addstepsTV)
        deleteAllTV = findViewById(R.id.deleteAllTV)
        changeProviderTV = findViewById(R.id.changeProviderTV)
        changeProviderDisplayTV = findViewById(R.id.changeProviderDisplayTV)
        stopAllTV = findViewById(R.id.stopAllTV)

        // The sensor provider (1) is the default, stored before manageProviderView reads it, so the
        // first launch shows and starts the sensor provider.
        if (EasySharedPreference.getInt("SELECTED_STEP_PROVIDER", -1) == -1) {
            EasySharedPreference.putInt("SELECTED_STEP_PROVIDER", 1)
        }
        manageProviderView()

        changeProviderTV.setOnClickListener {
            // toggle between the sensor provider (1) and the Fitbit provider (2)
            val currentProvider = EasySharedPreference.getInt("SELECTED_STEP_PROVIDER", -1)
            // A stored value other than 1 or 2 matches no branch and is left as it is, so
            // manageProviderView then changes nothing.
            when (currentProvider) {
                1 -> {
                    EasySharedPreference.putInt("SELECTED_STEP_PROVIDER", 2)
                }
                2 -> {
                    EasySharedPreference.putInt("SELECTED_STEP_PROVIDER", 1)
                }
            }

            manageProviderView()
        }

        stopAllTV.setOnClickListener {
            stopAllComputations()
        }

    }

    /**
     * The worker is cancelled on every call, but the label changes only when the service was
     * running; otherwise it keeps showing the provider name.
     */
    private fun stopAllComputations() {
        WorkerUtil.cancelWorkManager()
        if (StepServiceUtil.isMyServiceRunning(StepsService::class.java, this)) {
            StepServiceUtil.stopStepService(this)
            changeProviderDisplayTV.text = "All stop"
        }
    }

    /**
     * The provider is read again on each call. For 1, the service is restarted, started and the
     * worker scheduled only when a step sensor exists and the service is not already running, so a
     * running service is left alone. For 2, the service is stopped and the worker is scheduled
     * with no running check.
     */
    private fun manageProviderView() {
        val currentProvider = EasySharedPreference.getInt("SELECTED_STEP_PROVIDER", -1)
        when (currentProvider) {
            1 -> {
                changeProviderDisplayTV.text = "Sensor"
                if (StepServiceUtil.isStepSensorAvailable(this)) {
                    if (!StepServiceUtil.isMyServiceRunning(StepsService::class.java, this)) {
                        StepServiceUtil.restartService(this)
                        StepServiceUtil.startStepService(this)
                        WorkerUtil.initWorker()
                    }
                } else {
                    Toast.makeText(this, "No Sensor Available", Toast.LENGTH_LONG).show()

                }

            }
            2 -> {
                changeProviderDisplayTV.text = "fitBit"
                StepServiceUtil.stopStepService(this)
                WorkerUtil.initWorker()
            }
        }
    }


}
