package com.landerel.app.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.CombinedM3uRepository
import com.landerel.domain.usecase.GetCustomCategories
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The view model of settings. Only its place in the graph exists yet, with the dependencies its
 * fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val preferencesRepository: PreferencesRepository,
    internal val channelRepository: ChannelRepository,
    internal val combinedM3uRepository: CombinedM3uRepository,
    internal val getCustomCategories: GetCustomCategories
) : ViewModel()
