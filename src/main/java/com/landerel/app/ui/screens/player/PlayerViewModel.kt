package com.landerel.app.ui.screens.player

import androidx.lifecycle.ViewModel
import com.landerel.app.di.MainPlayerEngine
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.player.PlayerEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import okhttp3.OkHttpClient

/**
 * The view model of the player. Only its place in the graph exists yet, with the dependencies its
 * fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    internal val channelRepository: ChannelRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val okHttpClient: OkHttpClient,
    @MainPlayerEngine internal val playerEngine: PlayerEngine
) : ViewModel()
