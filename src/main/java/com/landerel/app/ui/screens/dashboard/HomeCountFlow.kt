/*
 * Exposes a list flow as a flow of sizes; each collect runs a fresh collection of the source
 * through a HomeCountCollector.
 */
package com.landerel.app.ui.screens.dashboard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeCountFlow(
    private val source: Flow<List<*>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(HomeCountCollector(collector))
    }
}
