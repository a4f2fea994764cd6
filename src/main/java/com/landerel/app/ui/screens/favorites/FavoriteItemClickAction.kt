/*
 * Decides what a tap on one favorite row does. It reads the screen state at the moment of the tap,
 * not when the action is built, so reorder mode is checked as it stands.
 */
package com.landerel.app.ui.screens.favorites

import androidx.compose.runtime.State
import com.landerel.domain.model.ContentType

internal class FavoriteItemClickAction(
    private val item: FavoriteUiModel,
    private val viewModel: FavoritesViewModel,
    private val onNavigate: (String) -> Unit,
    private val onItemClick: (FavoriteUiModel) -> Unit,
    private val uiState: State<FavoritesUiState>
) : () -> Unit {
    override fun invoke() {
        // In reorder mode, only a tap on the row being reordered saves the order. Taps on any
        // other row do nothing.
        if (uiState.value.isReorderMode) {
            if (uiState.value.reorderItem?.id == item.favorite.id) {
                viewModel.saveReorder()
            }
        } else if (item.favorite.contentType == ContentType.SERIES) {
            // A series opens its detail route built from the content id, for example
            // series_detail/42.
            onNavigate("series_detail/${item.favorite.contentId}")
        } else {
            onItemClick(item)
        }
    }
}
