/*
 * Adapts the player's playlist pipelines. Three extension functions wrap history and favorite list
 * flows in ContentIdsFlow, FavoriteIdsFlow and GroupFavoriteIdsFlow, typed as flows of id lists.
 * The next three factories return lambdas that take such an id list and emit channel lists into
 * the collector they run on. The combiner pairs channels with a numbering mode, and the collector
 * carries that pair into the view model along with the channel to start on.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal fun Flow<List<PlaybackHistory>>.mapRecentHistory(): Flow<List<Long>> = ContentIdsFlow(this)

internal fun Flow<List<Favorite>>.mapFavorites(): Flow<List<Long>> = FavoriteIdsFlow(this)

internal fun Flow<List<Favorite>>.mapGroupFavorites(): Flow<List<Long>> = GroupFavoriteIdsFlow(this)

/**
 * The fetched channels go to RecentChannelsFlow together with the ids, so the flow has the
 * requested id order to work with.
 */
internal fun flatMapLatestRecentHistory(viewModel: PlayerViewModel): suspend FlowCollector<List<Channel>>.(List<Long>) -> Unit =
    { ids -> emitAll(RecentChannelsFlow(viewModel.channelRepository.getChannelsByIds(ids), ids)) }

/**
 * Favorites and group favorites share emitRecentChannelsFor, so both resolve ids into channels the
 * same way.
 */
internal fun flatMapLatestFavorites(viewModel: PlayerViewModel): suspend FlowCollector<List<Channel>>.(List<Long>) -> Unit =
    { ids -> emitRecentChannelsFor(viewModel, ids) }

internal fun flatMapLatestGroupFavorites(viewModel: PlayerViewModel): suspend FlowCollector<List<Channel>>.(List<Long>) -> Unit =
    { ids -> emitRecentChannelsFor(viewModel, ids) }

/**
 * Each call yields a fresh lambda that delegates to playlistChannelsFor with the latest channels
 * and mode.
 */
internal fun loadPlaylistCombiner(): suspend (List<Channel>, ChannelNumberingMode) -> Pair<ChannelNumberingMode, List<Channel>> =
    { channels, mode -> playlistChannelsFor(channels, mode) }

/**
 * Each call builds a new PlaylistStateCollector, so the initial channel id is fixed per
 * collection.
 */
internal fun loadPlaylistCollector(viewModel: PlayerViewModel, initialChannelId: Long): FlowCollector<Pair<ChannelNumberingMode, List<Channel>>> =
    PlaylistStateCollector(viewModel, initialChannelId)
