package com.landerel.app.ui.screens.favorites

import android.content.Context
import androidx.lifecycle.ViewModel
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.usecase.GetContinueWatching
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The view model of favourites. Only its place in the graph exists yet, with the dependencies its
 * fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class FavoritesViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val channelRepository: ChannelRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val getContinueWatching: GetContinueWatching
) : ViewModel()
