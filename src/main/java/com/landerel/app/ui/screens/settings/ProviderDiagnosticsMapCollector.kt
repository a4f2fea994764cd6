/*
 * Maps each sync-metadata value from an upstream flow into a provider-id and diagnostics-model
 * pair and forwards it to the downstream collector. A null value yields defaults: status "NONE",
 * zero timestamps and counts, VodSyncMode.UNKNOWN and catalog not stale. The capability, source,
 * expiry, connection and archive fields come from the provider and the application rather than the
 * metadata, so they are filled even when the value is null.
 */
package com.landerel.app.ui.screens.settings

import android.app.Application
import com.landerel.domain.model.Provider
import com.landerel.domain.model.SyncMetadata
import com.landerel.domain.model.VodSyncMode
import kotlinx.coroutines.flow.FlowCollector

internal class ProviderDiagnosticsMapCollector<T>(
    private val collector: FlowCollector<Pair<Long, ProviderDiagnosticsUiModel>>,
    private val provider: Provider,
    private val application: Application
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast also smart-casts value for the field reads below; a non-null value of any other
        // type throws ClassCastException.
        value as SyncMetadata?
        collector.emit(
            provider.id to ProviderDiagnosticsUiModel(
                lastSyncStatus = value?.lastSyncStatus ?: "NONE",
                lastLiveSync = value?.lastLiveSync ?: 0L,
                lastMovieSync = value?.lastMovieSync ?: 0L,
                lastMovieAttempt = value?.lastMovieAttempt ?: 0L,
                lastMovieSuccess = value?.lastMovieSuccess ?: 0L,
                lastMoviePartial = value?.lastMoviePartial ?: 0L,
                lastSeriesSync = value?.lastSeriesSync ?: 0L,
                lastEpgSync = value?.lastEpgSync ?: 0L,
                liveCount = value?.liveCount ?: 0,
                movieCount = value?.movieCount ?: 0,
                seriesCount = value?.seriesCount ?: 0,
                epgCount = value?.epgCount ?: 0,
                movieSyncMode = value?.movieSyncMode ?: VodSyncMode.UNKNOWN,
                movieWarningsCount = value?.movieWarningsCount ?: 0,
                movieCatalogStale = value?.movieCatalogStale ?: false,
                capabilitySummary = buildCapabilitySummary(application, provider),
                sourceLabel = provider.sourceLabel(),
                expirySummary = provider.expirySummary(),
                connectionCapacitySummary = "${provider.maxConnections} connection(s)",
                archiveAvailability = provider.archiveSummary()
            )
        )
    }
}
