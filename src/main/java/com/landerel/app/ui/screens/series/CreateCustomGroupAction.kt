/*
 * Creates a series group under the normalized name through the favorite repository and reports the
 * outcome as the UI state message. On success, if a series is open in the dialog, that series is
 * also added to the new group and the returned memberships replace the dialog's. Otherwise the
 * existing memberships are kept.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.screens.vod.createVodGroup
import com.landerel.app.ui.screens.vod.updateVodGroupMembership
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import kotlinx.coroutines.flow.update

internal class CreateCustomGroupAction(
    private val viewModel: SeriesViewModel,
    private val normalizedName: String,
) {
    suspend fun invoke() {
        // Error stores its message and stops; Loading returns without changing any state.
        when (val result = createVodGroup(normalizedName, ContentType.SERIES, viewModel.favoriteRepository)) {
            is Result.Error -> {
                viewModel._uiState.update { it.copy(message = result.message) }
                return
            }
            Result.Loading -> return
            is Result.Success -> {
                // This is read from current state after the group exists; null means no series is
                // in the dialog, so nothing is added to the group.
                val selectedSeries = viewModel._uiState.value.selectedSeriesForDialog
                val updatedMemberships = if (selectedSeries != null) {
                    updateVodGroupMembership(
                        contentId = selectedSeries.id,
                        categoryId = result.data.id,
                        contentType = ContentType.SERIES,
                        addToGroup = true,
                        favoriteRepository = viewModel.favoriteRepository,
                    )
                } else {
                    viewModel._uiState.value.dialogGroupMemberships
                }

                viewModel._uiState.update {
                    it.copy(
                        dialogGroupMemberships = updatedMemberships,
                        message = if (selectedSeries != null) {
                            "Created group $normalizedName and added ${selectedSeries.name}"
                        } else {
                            "Created group $normalizedName"
                        },
                    )
                }
            }
        }
    }
}
