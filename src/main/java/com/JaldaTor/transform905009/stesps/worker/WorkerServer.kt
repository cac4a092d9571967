/*
 * Runs as a WorkManager background job. It reads the selected step provider from preferences and,
 * for provider 1 or 2, builds a step list from the current user session and sends it with
 * StepsServicesImpl.saveStepsLogV1. A result from the server triggers
 * StepManager.updateStepsLocally, while an error is only logged. WorkerUtil schedules this class
 * periodically and supplies input data under ARG_EXTRA_PARAM.
 */
package com.JaldaTor.transform905009.stesps.worker

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto
import com.JaldaTor.transform905009.model.dto.ResponseHolder
import com.JaldaTor.transform905009.stesps.StepManager
import com.JaldaTor.transform905009.stesps.Utilities
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference
import com.JaldaTor.transform905009.webservice.services.ResponseCallback
import com.JaldaTor.transform905009.webservice.services.impl.StepsServicesImpl

class WorkerServer(
    var context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    companion object {
        val TAG: String = WorkerServer::class.java.simpleName
        /**
         * Input-data key under which WorkerUtil stores the text "worker started".
         */
        val ARG_EXTRA_PARAM = "ARG_EXTRA_PARAM"
    }

    /**
     * Returns success in every path, including when an exception is caught, so WorkManager never
     * retries a failed run and the next attempt is simply the next periodic cycle.
     */
    override fun doWork(): Result {
        try {
            val service= StepsServicesImpl()

            //get the user data object from user data
            val userData = UserSessionImpl.getInstance().get()
            //make API Request to push the steps
            when (EasySharedPreference.getInt(
                "SELECTED_STEP_PROVIDER",
                -1
            )) {
                // Any value other than 1 or 2, including the default -1 when no provider has been
                // saved, matches no branch, and the run ends without a request.
                1 -> {
                    Log.e("WORKER","doWork")
                    val stepsData = StepManager.getStepsListForServerRequest(userData)
                    //check if the stepsData is zero then don't unwanted api calls to logstep service
                    if (!Utilities.isStepZero(stepsData)) {
                        service.saveStepsLogV1(
                            stepsData,
                            object :
                                ResponseCallback<CompletedWorkoutSectionDto> {
                                override fun onResult(response: ResponseHolder<CompletedWorkoutSectionDto>?) {
                                    // Local step state is updated only after the server returns a
                                    // result, so a failed upload leaves it as it was for the next
                                    // run.
                                    StepManager.updateStepsLocally()

                                }

                                override fun onError(errorMessage: String?) {
                                    Log.e("WORKER","$errorMessage")
                                }

                            },
                            ""
                        )
                    }
                }
                // Same as provider 1 apart from the debug log.
                2 -> {
                    val stepsData = StepManager.getStepsListForServerRequest(userData)
                    //check if the stepsData is zero then don't unwanted api calls to logstep service
                    if (!Utilities.isStepZero(stepsData)) {
                        service.saveStepsLogV1(
                            stepsData,
                            object :
                                ResponseCallback<CompletedWorkoutSectionDto> {
                                override fun onResult(response: ResponseHolder<CompletedWorkoutSectionDto>?) {
                                    StepManager.updateStepsLocally()
                                }

                                override fun onError(errorMessage: String?) {
                                    Log.e("WORKER","$errorMessage")
                                }

                            },
                            ""
                        )
                    }
                }

            }

        } catch (e: Exception) {
            // Swallows the exception so the method still reaches the success return.
            e.printStackTrace()
        }

        return Result.success()
    }
}
