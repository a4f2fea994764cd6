/*
 * Wraps a history flow so each collection runs upstream through ContentIdsCollector, giving one id
 * list per history list.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContentIdsFlow(
    private val upstream: Flow<List<PlaybackHistory>>,
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        upstream.collect(ContentIdsCollector(collector))
    }
}
