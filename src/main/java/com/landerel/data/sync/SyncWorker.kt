package com.landerel.data.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Syncs a provider in the background through WorkManager: the guide of one provider after its
 * catalogue (background EPG), or a stored provider (the active one when none is given). It is built by
 * WorkManager's default factory and takes the SyncManager from the application's component.
 */
class SyncWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SyncWorkerEntryPoint {
        fun syncManager(): SyncManager
    }

    override suspend fun doWork(): Result {
        val syncManager = EntryPointAccessors.fromApplication(applicationContext, SyncWorkerEntryPoint::class.java).syncManager()
        val providerId = inputData.getLong(KEY_PROVIDER_ID, NO_PROVIDER)
        if (inputData.getBoolean(KEY_EPG_ONLY, false)) {
            runBackgroundEpgSync(syncManager, providerId)
            return Result.success()
        }
        val outcome = syncManager.syncStoredProvider(providerId.takeIf { it != NO_PROVIDER }, forceFullSync = false)
        return if (outcome is com.landerel.domain.model.Result.Success) Result.success() else Result.failure()
    }

    companion object {
        const val KEY_PROVIDER_ID = "provider_id"
        const val KEY_EPG_ONLY = "epg_only"
        private const val NO_PROVIDER = -1L

        private val networkConstraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        /** The guide of a provider whose EPG is fetched in the background, once its catalogue is in. */
        fun enqueueBackgroundEpgSync(context: Context, providerId: Long) {
            val request = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(workDataOf(KEY_PROVIDER_ID to providerId, KEY_EPG_ONLY to true))
                .setConstraints(networkConstraints)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork("provider_epg_$providerId", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
