package com.landerel.app.ui.screens.home

import android.content.Context
import androidx.lifecycle.ViewModel
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.sync.SyncManager
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.CombinedM3uRepository
import com.landerel.domain.repository.EpgRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.ProviderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The view model of Live TV. Only its place in the graph exists yet, with the dependencies its
 * fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val providerRepository: ProviderRepository,
    internal val channelRepository: ChannelRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val epgRepository: EpgRepository,
    internal val combinedM3uRepository: CombinedM3uRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val syncManager: SyncManager
) : ViewModel()
