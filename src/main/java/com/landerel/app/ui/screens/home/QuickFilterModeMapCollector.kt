/*
 * Converts each incoming stored string with the companion's fromStorage and emits the resulting
 * mode downstream, one mode per value, in arrival order.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode
import kotlinx.coroutines.flow.FlowCollector

class QuickFilterModeMapCollector(
    private val collector: FlowCollector<LiveTvQuickFilterVisibilityMode>,
    private val companion: LiveTvQuickFilterVisibilityMode.Companion
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val mode = companion.fromStorage(value)
        collector.emit(mode)
    }
}
