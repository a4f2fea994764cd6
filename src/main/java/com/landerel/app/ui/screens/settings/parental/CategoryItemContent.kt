/*
 * Renders one row of a lazy category list and picks the card from the shared mode state. Because
 * currentMode.value is read inside the composable, a mode change recomposes the row.
 */
package com.landerel.app.ui.screens.settings.parental

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CategoryItemContent(
    private val items: List<Any?>,
    private val viewModel: ParentalControlGroupViewModel,
    private val currentMode: MutableState<CategoryControlsMode>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The list is untyped, so any index that gets rendered must hold a CategoryControlItem, or
        // the cast throws ClassCastException.
        val item = items[index] as CategoryControlItem
        when (currentMode.value) {
            // Protection toggles by the item's category, while visibility passes the whole item to
            // the view model.
            CategoryControlsMode.PROTECTION -> {
                CategoryProtectionCard(
                    item = item,
                    onTogglePin = { viewModel.toggleCategoryProtection(item.category) }
                )
            }
            CategoryControlsMode.VISIBILITY -> {
                CategoryVisibilityCard(
                    item = item,
                    onToggleHidden = { viewModel.toggleCategoryHidden(item) }
                )
            }
        }
    }
}
