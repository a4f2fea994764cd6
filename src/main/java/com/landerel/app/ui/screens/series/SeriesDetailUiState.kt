package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

data class SeriesDetailUiState(
    val isLoading: Boolean = true,
    /** With its seasons and episodes once loaded. */
    val series: Series? = null,
    val error: String? = null,
    val selectedSeasonNumber: Int? = null,
)
