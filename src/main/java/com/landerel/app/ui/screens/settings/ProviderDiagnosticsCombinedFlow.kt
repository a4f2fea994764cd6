/*
 * Merges per-provider diagnostics flows into one flow of maps keyed by provider id, emitting a
 * fresh map whenever any source emits.
 */
package com.landerel.app.ui.screens.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class ProviderDiagnosticsCombinedFlow(
    private val flowArray: Array<Flow<Pair<Long, ProviderDiagnosticsUiModel>>>
) : Flow<Map<Long, ProviderDiagnosticsUiModel>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, ProviderDiagnosticsUiModel>>) {
        // combine emits nothing until every flow has emitted once, and if two pairs share an id,
        // toMap keeps the later one in array order.
        combine(*flowArray) { it.toMap() }.collect(collector)
    }
}
