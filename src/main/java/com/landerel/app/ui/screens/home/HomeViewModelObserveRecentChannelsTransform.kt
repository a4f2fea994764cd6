package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the channels for the given recent IDs, in the order of the IDs. */
internal suspend fun HomeViewModel.transformLatestRecentChannels(collector: FlowCollector<List<Channel>>, ids: List<Long>) { collector.emitAll(loadChannelsByOrderedIds(ids)) }
