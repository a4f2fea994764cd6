/*
 * Flattens the per-flow channel lists into a single emitted list, ordered by each pair's Int key.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Channel>>.combineChannelLists(
    pairs: Array<Pair<Int, List<Channel>>?>,
) {
    emit(
        pairs
            .toList()
            .map { it as Pair<Int, List<Channel>> }
            .sortedBy { it.first }
            .flatMap { it.second },
    )
}
