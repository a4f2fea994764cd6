package com.landerel.app.ui.screens.dashboard

import androidx.lifecycle.ViewModel
import com.landerel.data.sync.SyncManager
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.SeriesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of the dashboard. Only its place in the graph exists yet, with the dependencies
 * its fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    internal val channelRepository: ChannelRepository,
    internal val movieRepository: MovieRepository,
    internal val seriesRepository: SeriesRepository,
    internal val syncManager: SyncManager
) : ViewModel()
