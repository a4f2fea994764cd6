/*
 * Reorders each emitted channel list to follow ids, dropping ids with no channel, and passes it
 * downstream.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class RecentChannelsMapper(
    private val downstream: FlowCollector<List<Channel>>,
    private val ids: List<Long>
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        val byId = value.associateBy { it.id }
        downstream.emit(ids.mapNotNull(byId::get))
    }
}
