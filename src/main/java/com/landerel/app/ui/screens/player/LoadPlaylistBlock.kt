/*
 * Builds the player's channel flow from recent history, live favorites, a favorites group or a
 * provider category. It then combines that flow with the live channel numbering mode preference.
 * The virtual sources run through transformLatest, so a new upstream emission cancels work for the
 * previous one.
 */
package com.landerel.app.ui.screens.player

import com.landerel.app.ui.screens.home.HomeViewModel
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest

internal class LoadPlaylistBlock(private val viewModel: PlayerViewModel, private val isVirtual: Boolean, private val categoryId: Long, private val providerId: Long, private val initialChannelId: Long) {
suspend fun load() {
// The recent and favorites ids are tested before the generic virtual branch, so they never reach
// the group lookup. Example: a virtual categoryId of -7 queries group 7, while a positive id is
// used as is.
val channelsFlow = when {
                // ── Recently watched pseudo-category ─────────────────────
                isVirtual && categoryId == HomeViewModel.RECENT_ID ->
                    viewModel.playbackHistoryRepository
                        .getRecentlyWatchedByProvider(providerId, 24)
                        .mapRecentHistory()
                        .transformLatest(
                            flatMapLatestRecentHistory(viewModel),
                        )

                // ── Live favorites pseudo-category ───────────────────────
                isVirtual && categoryId == HomeViewModel.FAVORITES_ID ->
                    viewModel.favoriteRepository
                        .getFavorites(ContentType.LIVE)
                        .mapFavorites()
                        .transformLatest(flatMapLatestFavorites(viewModel))

                // ── Custom category favorites — negative ID = -(customCatId) ─
                isVirtual ->
                    // Custom category id is stored as -(customCatId); extract it.
                    viewModel.favoriteRepository
                        .getFavoritesByGroup(if (categoryId < 0) -categoryId else categoryId)
                        .mapGroupFavorites()
                        .transformLatest(flatMapLatestGroupFavorites(viewModel))

                // ── Provider category ─────────────────────────────────────
                else ->
                    viewModel.channelRepository.getChannelsByNumber(providerId, categoryId)
            }

            // combine waits until both flows have emitted, then re-emits when either changes. load
            // suspends until this collection ends.
            combine(
                channelsFlow,
                viewModel.preferencesRepository.liveChannelNumberingMode,
                loadPlaylistCombiner(),
            ).collect(loadPlaylistCollector(viewModel, initialChannelId))
        }
}
