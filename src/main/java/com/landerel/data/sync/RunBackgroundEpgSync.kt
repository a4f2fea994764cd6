/*
 * Runs an EPG-only sync for one stored provider and reports the result through the manager's
 * published sync state and status metadata. The provider's password is decrypted before syncing.
 * An empty warning list yields Success and "SUCCESS". Warnings, or any non-cancellation exception,
 * yield Partial and "PARTIAL".
 */
package com.landerel.data.sync

import android.util.Log

import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.SyncMetadata
import com.landerel.domain.model.SyncState

import java.util.concurrent.CancellationException

suspend fun runBackgroundEpgSync(manager: SyncManager, providerId: Long) {
    // A missing provider ends the call quietly, with no state published.
    val providerEntity = manager.providerDao.getById(providerId)
        ?: return
    // The stored password may be encrypted; the domain model needs it in plain form.
    val provider = providerEntity.copy(
        password = manager.credentialCrypto.decryptIfNeeded(providerEntity.password),
    ).toDomain()
    try {
        manager.publishSyncState(providerId, SyncState.Syncing("Downloading EPG..."))
        // Without stored metadata, a fresh SyncMetadata keyed only by the provider id is used.
        val metadata = manager.syncMetadataRepository.getMetadata(provider.id)
            ?: SyncMetadata(provider.id)
        val warnings = manager.syncProviderEpg(
            provider,
            metadata,
            System.currentTimeMillis(),
            true,
            null,
        )
        if (warnings.isEmpty()) {
            manager.publishSyncState(providerId, SyncState.Success())
        } else {
            manager.publishSyncState(
                providerId,
                SyncState.Partial(
                    "Background EPG sync completed with warnings",
                    warnings,
                ),
            )
        }
        val finalStatus = if (warnings.isEmpty()) "SUCCESS" else "PARTIAL"
        manager.updateSyncStatusMetadata(providerId, finalStatus)
    } catch (error: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being recorded as a
        // partial sync.
        throw error
    } catch (error: Exception) {
        Log.e(
            "SyncManager",
            "Background EPG sync failed for provider $providerId: ${manager.syncErrorSanitizer.throwableMessage(error)}",
        )
        // Failures are still reported as Partial, with one sanitized user message as the only
        // warning.
        manager.publishSyncState(
            providerId,
            SyncState.Partial(
                "Background EPG sync completed with warnings",
                listOf(manager.syncErrorSanitizer.userMessage(error, "EPG sync failed")),
            ),
        )
        manager.updateSyncStatusMetadata(providerId, "PARTIAL")
    }
}
