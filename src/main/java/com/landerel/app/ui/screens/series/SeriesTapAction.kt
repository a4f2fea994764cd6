/*
 * Tap handler for one series card. Reorder mode is checked before isLocked, so a locked series can
 * still be picked up for dragging; outside reorder mode it opens the series by id.
 */
package com.landerel.app.ui.screens.series

import androidx.compose.runtime.MutableState

import com.landerel.domain.model.Series

internal class SeriesTapAction(
    private val uiState: SeriesUiState,
    private val isDraggingThis: Boolean,
    private val series: Series,
    private val isLocked: Boolean,
    private val onProtectedSeriesClick: (Long) -> Unit,
    private val onSeriesClick: (Long) -> Unit,
    private val draggingSeries: MutableState<Series?>,
) : () -> Unit {
    override fun invoke() {
        when {
            uiState.isReorderMode -> {
                // Tapping the series already being dragged clears the selection, and tapping any
                // other series makes it the dragged one.
                draggingSeries.value = if (isDraggingThis) null else series
            }
            isLocked -> {
                onProtectedSeriesClick(series.id)
            }
            else -> {
                onSeriesClick(series.id)
            }
        }
    }
}
