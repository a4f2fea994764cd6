/*
 * Turns each emitted list of recent items into content ids through the view model's
 * toRecentLiveContentIds conversion.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.RecentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModelRecentIdsFlow(
    private val source: Flow<List<RecentItem>>,
    private val model: HomeViewModel
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        // The conversion runs for every upstream list, even when its result is unchanged.
        source.collect { value ->
            collector.emit(
                model.toRecentLiveContentIds(value)
            )
        }
    }
}
