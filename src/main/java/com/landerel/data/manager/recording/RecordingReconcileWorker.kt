package com.landerel.data.manager.recording

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The worker that reconciles recordings with their schedules. Only its place in the graph exists
 * yet: nothing enqueues it, and its entry point exposes nothing.
 */
class RecordingReconcileWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = Result.success()

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RecordingWorkerEntryPoint
}
