/*
 * Turns each emitted list of favorites into their content ids, ordered by position, and passes
 * that list to the wrapped collector.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.FlowCollector

class FavoriteIdsCollector(private val downstream: FlowCollector<List<Long>>) : FlowCollector<List<Favorite>> {
	override suspend fun emit(value: List<Favorite>) {
		// sort by position, then map -> contentId
		val sorted = value.sortedWith(FavoritePositionComparator())
		val ids = sorted.map { it.contentId }
		downstream.emit(ids)
	}
}
