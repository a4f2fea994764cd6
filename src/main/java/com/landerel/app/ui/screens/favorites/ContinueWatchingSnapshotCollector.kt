/*
 * Turns each channel list from upstream into a SavedHistorySnapshot. Continue-watching entries get
 * a localized content-type subtitle, and recent live entries are matched against the current
 * channels to get their name and provider. The two history lists are fixed at construction, so
 * each new channel list rebuilds both model lists and emits a fresh snapshot downstream. Resource
 * strings come from the view model's application context.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.app.R
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.FlowCollector

class ContinueWatchingSnapshotCollector<T>(
    private val collector: FlowCollector<SavedHistorySnapshot>,
    private val continueWatching: List<PlaybackHistory>,
    private val recentLiveHistory: List<PlaybackHistory>,
    private val viewModel: FavoritesViewModel,
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val allChannels = value as List<Channel>
        // Channels are keyed by id so recent live entries can be looked up quickly; a later
        // channel with the same id overwrites the earlier one, and the capacity is at least 16
        // even for empty input.
        val channelsById = LinkedHashMap<Long, Channel>(allChannels.size.coerceAtLeast(16))
        for (channel in allChannels) {
            channelsById[channel.id] = channel
        }

        val continueWatchingModels = mutableListOf<SavedHistoryUiModel>()
        for (item in continueWatching) {
            val contentType = when (item.contentType) {
                ContentType.MOVIE -> viewModel.appContext.getString(R.string.favorites_content_type_movie)
                ContentType.SERIES -> viewModel.appContext.getString(R.string.favorites_content_type_series)
                // When both numbers are present, the episode uses the formatted string. Otherwise
                // the plain label gets whichever part is known: season 2 with no episode gives the
                // label plus " S2", and episode 5 alone gives the label plus "E5".
                ContentType.SERIES_EPISODE -> {
                    val typeBuilder = StringBuilder()
                    val season = item.seasonNumber
                    val episode = item.episodeNumber
                    if (season != null && episode != null) {
                        typeBuilder.append(
                            viewModel.appContext.getString(
                                R.string.favorites_content_type_episode_format,
                                season,
                                episode,
                            ),
                        )
                    } else {
                        typeBuilder.append(viewModel.appContext.getString(R.string.favorites_content_type_episode))
                        season?.let { typeBuilder.append(" S$it") }
                        episode?.let { typeBuilder.append("E$it") }
                    }
                    typeBuilder.toString()
                }
                ContentType.LIVE -> viewModel.appContext.getString(R.string.favorites_content_type_live)
            }

            // Every continue-watching entry produces a model, whether or not a matching channel
            // exists.
            continueWatchingModels += SavedHistoryUiModel(
                item = item,
                title = item.title,
                subtitle = contentType,
                providerId = item.providerId,
            )
        }

        // Recent live entries without a matching channel are skipped; numbering keeps the original position.
        val recentModels = recentLiveHistory.mapIndexedNotNull { index, item ->
            val channel = channelsById[item.contentId] ?: return@mapIndexedNotNull null
            SavedHistoryUiModel(
                item = item,
                title = channel.name,
                subtitle = "Channel ${index + 1}",
                providerId = channel.providerId,
                categoryId = channel.categoryId,
                epgChannelId = channel.epgChannelId,
                false,
            )
        }

        collector.emit(
            SavedHistorySnapshot(
                continueWatching = continueWatchingModels,
                recentLive = recentModels,
            ),
        )
    }
}
