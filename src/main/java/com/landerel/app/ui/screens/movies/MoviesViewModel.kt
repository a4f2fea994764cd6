package com.landerel.app.ui.screens.movies

import androidx.lifecycle.ViewModel
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.usecase.GetContinueWatching
import com.landerel.domain.usecase.GetCustomCategories
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of the movie library. Only its place in the graph exists yet, with the
 * dependencies its fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class MoviesViewModel @Inject constructor(
    internal val movieRepository: MovieRepository,
    internal val favoriteRepository: FavoriteRepository,
    internal val playbackHistoryRepository: PlaybackHistoryRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val getCustomCategories: GetCustomCategories,
    internal val getContinueWatching: GetContinueWatching
) : ViewModel()
