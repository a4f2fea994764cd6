package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteIdsFlow(private val upstream: Flow<List<Favorite>>) : Flow<List<Long>> {
	/**
	 * Each collect starts a new upstream collection; an empty favorites list emits an empty list.
	 */
	override suspend fun collect(collector: FlowCollector<List<Long>>) {
		// Map the upstream list of Favorite objects into a list of content ids
		upstream.collect(FavoriteIdsCollector(collector))
	}
}
