/*
 * Schedules WorkerServer as a unique periodic job named "Server_Api" that runs about every 55
 * minutes while a network connection is available, and cancels it by that same name.
 */
package com.JaldaTor.transform905009.stesps.worker

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object WorkerUtil {
    /**
     * Obtained once, when the object is first accessed.
     */
    var workManager: WorkManager = WorkManager.getInstance()

    //Method For initializing worker
    fun initWorker() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val builder = Data.Builder()
        builder.putString(WorkerServer.ARG_EXTRA_PARAM, "worker started")
          val workerA = PeriodicWorkRequest.Builder(
            WorkerServer::class.java,
            55, TimeUnit.MINUTES
        )
            .setConstraints(constraints)
            .setInputData(
               builder.build()
            )
            .build()
        // REPLACE cancels any existing job of this name and enqueues this one, so repeated calls
        // leave a single schedule.
        workManager.enqueueUniquePeriodicWork(
            "Server_Api",
            ExistingPeriodicWorkPolicy.REPLACE,
            workerA
        )
    }

    fun cancelWorkManager() {
        workManager.cancelUniqueWork("Server_Api")
    }
}
