/*
 * Loads one movie by its route id and keeps its favourite flag live by combining the movie stream
 * with the movie favourites stream. toggleFavorite writes the opposite flag, and the combined
 * stream then pushes the new state.
 */
package com.landerel.app.ui.screens.movies

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.ui.screens.vod.setVodFavorite
import com.landerel.domain.model.ContentType
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.MovieRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The details of one movie (the "movieId" argument of its route), with its favourite flag. */
@HiltViewModel
class MovieDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val movieRepository: MovieRepository,
    private val favoriteRepository: FavoriteRepository,
) : ViewModel() {
    /**
     * The argument is read as Any and parsed through its string form, so a Long or a numeric
     * String both work. A missing argument throws at construction.
     */
    private val movieId: Long = checkNotNull(savedStateHandle.get<Any>("movieId")).toString().toLong()
    private val _uiState = MutableStateFlow(MovieDetailUiState())
    val uiState: StateFlow<MovieDetailUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Either flow emitting recomputes the movie, which is marked favourite if any movie
            // favourite has its id. isLoading turns false on the first result, even when no movie
            // is found.
            combine(
                movieRepository.getMoviesByIds(listOf(movieId)),
                favoriteRepository.getFavorites(ContentType.MOVIE),
            ) { movies, favorites ->
                movies.firstOrNull()?.let { movie -> movie.copy(isFavorite = favorites.any { it.contentId == movie.id }) }
            }.collect { movie -> _uiState.update { it.copy(isLoading = false, movie = movie) } }
        }
    }

    fun toggleFavorite() {
        // Does nothing until a movie has loaded.
        val movie = _uiState.value.movie ?: return
        viewModelScope.launch { setVodFavorite(movie.id, ContentType.MOVIE, !movie.isFavorite, favoriteRepository) }
    }
}
