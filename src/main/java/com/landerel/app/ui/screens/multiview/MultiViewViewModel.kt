package com.landerel.app.ui.screens.multiview

import androidx.lifecycle.ViewModel
import com.landerel.domain.repository.ChannelRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of multi-view. Only its place in the graph exists yet, with the dependencies its
 * fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class MultiViewViewModel @Inject constructor(
    internal val channelRepository: ChannelRepository
) : ViewModel()
