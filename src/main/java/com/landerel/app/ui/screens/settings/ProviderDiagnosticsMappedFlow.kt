/*
 * Wraps one provider's sync-metadata flow as a flow of provider-id and diagnostics pairs, the
 * element type that ProviderDiagnosticsCombinedFlow merges.
 */
package com.landerel.app.ui.screens.settings

import android.app.Application
import com.landerel.domain.model.Provider
import com.landerel.domain.model.SyncMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProviderDiagnosticsMappedFlow(
    private val flow: Flow<SyncMetadata?>,
    private val provider: Provider,
    private val application: Application
) : Flow<Pair<Long, ProviderDiagnosticsUiModel>> {
    override suspend fun collect(collector: FlowCollector<Pair<Long, ProviderDiagnosticsUiModel>>) {
        // Each collect subscribes to the source flow again, and ProviderDiagnosticsMapCollector
        // maps every value it emits.
        flow.collect(ProviderDiagnosticsMapCollector<SyncMetadata?>(collector, provider, application))
    }
}
