/*
 * Builds a uniquely named one-time WorkManager request for a worker class and returns it as an
 * unenqueued WorkContinuation. The request needs either any connected network or an unmetered one,
 * and retries with exponential backoff that starts at one minute. When any network is allowed, a
 * same-named unique work that is still only ENQUEUED is cancelled first, so the KEEP policy in
 * beginUniqueWork does not keep the older request. The overload without a name uses the worker's
 * class name as the unique name.
 */
package com.telrono.caipudaquan.services;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class WorkerCreator {
    @SuppressLint("EnqueueWork")
    public static WorkContinuation createWorker(@NonNull Class<? extends ListenableWorker> worker, @NonNull String workName, boolean unmetered) {
        if (!unmetered) {
            try {
                // Blocks the calling thread until WorkManager answers, so calling this on the main
                // thread can stall it.
                List<WorkInfo> workInfoList = WorkManager.getInstance().getWorkInfosForUniqueWork(workName).get();
                if (null != workInfoList && !workInfoList.isEmpty()) {
                    // Only the first entry is checked, and only an ENQUEUED one is cancelled;
                    // running or blocked work stays, so KEEP will then drop the new request.
                    WorkInfo workInfo = workInfoList.get(0);
                    if (null != workInfo&&workInfo.getState() == WorkInfo.State.ENQUEUED) {
                        WorkManager.getInstance().cancelWorkById(workInfo.getId());
                    }
                }
            } catch (InterruptedException e) {
                // Interruption or lookup failure is only logged, and building the request goes on
                // without the cancel.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(unmetered ? NetworkType.UNMETERED : NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setConstraints(constraints)
                .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        1,
                        TimeUnit.MINUTES)
                .build();
        // Nothing is scheduled until the caller calls enqueue() on the returned continuation.
        return WorkManager.getInstance().beginUniqueWork(workName, ExistingWorkPolicy.KEEP, request);
    }

    @SuppressLint("EnqueueWork")
    public static WorkContinuation createWorker(@NonNull Class<? extends ListenableWorker> worker, boolean unmetered) {
        // Reusing the class name means two calls for the same worker class share one unique slot.
        return createWorker(worker, worker.getName(), unmetered);
    }
}
