/*
 * Loads the seasons and episodes of one series and holds them with the chosen season for the
 * detail screen. The series id comes from the saved state when the view model is created, and a
 * single load starts right away in the view model's scope. The result is folded into one state
 * flow that the screen collects. Choosing a season only changes the selected number in that state;
 * the loaded data stays as it is.
 */
package com.landerel.app.ui.screens.series

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.domain.model.Result
import com.landerel.domain.repository.SeriesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The seasons and episodes of one series (the "seriesId" argument of its route), read from the provider. */
@HiltViewModel
class SeriesDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val seriesRepository: SeriesRepository,
) : ViewModel() {
    /**
     * Reading the argument as Any and going through toString accepts it whether it is stored as a
     * string or a number. A missing argument throws IllegalStateException, and a value that is not
     * numeric throws NumberFormatException, both while the view model is being built.
     */
    private val seriesId: Long = checkNotNull(savedStateHandle.get<Any>("seriesId")).toString().toLong()
    /**
     * Starts loading with no series, so the screen can show its loading state before the first
     * result.
     */
    private val _uiState = MutableStateFlow(SeriesDetailUiState())
    val uiState: StateFlow<SeriesDetailUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The repository result replaces the current state in one update. On success the first
            // season is preselected, or none if the series has no seasons. On error the message is
            // kept and the series stays null.
            _uiState.update {
                when (val result = seriesRepository.getSeriesDetails(seriesId)) {
                    is Result.Success -> it.copy(
                        isLoading = false,
                        series = result.data,
                        selectedSeasonNumber = result.data.seasons.firstOrNull()?.seasonNumber,
                    )
                    is Result.Error -> it.copy(isLoading = false, error = result.message)
                    // A loading result leaves the state as it is, so isLoading stays true.
                    Result.Loading -> it
                }
            }
        }
    }

    /**
     * The number is stored as given and is not checked against the loaded seasons.
     */
    fun selectSeason(seasonNumber: Int) = _uiState.update { it.copy(selectedSeasonNumber = seasonNumber) }
}
