/*
 * Runs the recording manager's reconcile step once, in the background, through WorkManager. The
 * enqueue method schedules it under a fixed unique name with KEEP, so calling it again while a
 * request with that name is pending or running adds nothing. doWork then fetches the manager from
 * the app's singleton Hilt graph through the entry point, because the constructor takes only the
 * context and the worker parameters.
 */
package com.landerel.data.manager.recording

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.landerel.data.manager.RecordingManagerImpl
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Settles the recordings left unfinished, as when the app was stopped during a capture. Enqueued
 * when the app starts; built by WorkManager's default factory.
 */
class RecordingReconcileWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Exceptions from reconcileRecordings are not caught here, and a normal return always reports
     * success.
     */
    override suspend fun doWork(): Result {
        EntryPointAccessors.fromApplication(applicationContext, RecordingWorkerEntryPoint::class.java)
            .recordingManager().reconcileRecordings()
        return Result.success()
    }

    /**
     * Exposes RecordingManagerImpl from the singleton component to code that is not injected, such
     * as this worker.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RecordingWorkerEntryPoint {
        fun recordingManager(): RecordingManagerImpl
    }

    companion object {
        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "recording_reconcile", ExistingWorkPolicy.KEEP, OneTimeWorkRequestBuilder<RecordingReconcileWorker>().build()
            )
        }
    }
}
