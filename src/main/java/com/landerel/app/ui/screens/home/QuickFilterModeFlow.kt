/*
 * Maps a stream of stored strings to quick-filter visibility modes: each collect wraps the
 * downstream collector in QuickFilterModeMapCollector, which converts every string through the
 * supplied companion.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QuickFilterModeFlow(
    private val flow: Flow<String>,
    private val companion: LiveTvQuickFilterVisibilityMode.Companion
) : Flow<LiveTvQuickFilterVisibilityMode> {
    override suspend fun collect(
        collector: FlowCollector<LiveTvQuickFilterVisibilityMode>
    ) {
        flow.collect(QuickFilterModeMapCollector(collector, companion))
    }
}
