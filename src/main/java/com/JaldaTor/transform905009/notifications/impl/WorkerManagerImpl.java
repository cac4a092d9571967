/*
 * Enqueues background work through WorkManager. init() must run first so that mWorkManager is set.
 */
package com.JaldaTor.transform905009.notifications.impl;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.JaldaTor.transform905009.services.QueryFoodlibraryService;

import java.util.concurrent.TimeUnit;

public class WorkerManagerImpl {
    private final String WORKER_UNIQUE = "worker_unique";
    private WorkManager mWorkManager;

    void init() {
        mWorkManager = WorkManager.getInstance();

    }

    public void scheduleNotification() {
        PeriodicWorkRequest mWorkRequest = new PeriodicWorkRequest.Builder(LocalNotificationWorkerServiceImpl.class, 30, TimeUnit.MINUTES)
                .build();
        // REPLACE cancels any existing work under this name, so repeated calls leave a single
        // 30-minute schedule.
        mWorkManager.enqueueUniquePeriodicWork(WORKER_UNIQUE, ExistingPeriodicWorkPolicy.REPLACE, mWorkRequest);
    }

    public void cancel() {
        // This literal matches the WORKER_UNIQUE value, so it cancels the periodic notification
        // worker.
        mWorkManager.cancelUniqueWork("worker_unique");

    }
    public void scheduleQueryFoodLibrery() {
        OneTimeWorkRequest mOneTimeRequest = new OneTimeWorkRequest.Builder(QueryFoodlibraryService.class)
                .addTag("WORKER_UNIQUE_FOOD_REQUEST")
                .build();
        // A new food-library request replaces any pending request with the same unique name.
        mWorkManager.enqueueUniqueWork("WORKER_UNIQUE_FOOD_REQUEST", ExistingWorkPolicy.REPLACE, mOneTimeRequest);

    }

}
