/*
 * Renders one row of the guide's category list as a clickable TV surface, taking the category from
 * items by the index the lazy list passes in. The row is highlighted when its id equals
 * selectedCategoryId. The locked flag comes from isGuideCategoryLocked with the parental control
 * level. Both flags shape the colors and the label, and a click hands the category to
 * onCategorySelected.
 */
package com.landerel.app.ui.screens.epg

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.theme.focusBorder
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.surfaceHighlight
import com.landerel.domain.model.Category

/**
 * Holds state shared by every row, so each call needs only an index; items must cover every index
 * the list asks for, or items[index] throws.
 */
internal class GuideCategoryItemContent(
    private val items: List<Category>,
    private val selectedCategoryId: Long,
    private val parentalControlLevel: Int,
    private val filteredCategories: List<Category>,
    private val firstCategoryFocusRequester: FocusRequester,
    private val onCategorySelected: (Category) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
                val category = items[index]
                val isSelected = category.id == selectedCategoryId
                val isLocked = isGuideCategoryLocked(category, parentalControlLevel)
                TvClickableSurface(
                    onClick = { onCategorySelected(category) },
                    modifier = if (category.id == filteredCategories.firstOrNull()?.id) {
                        Modifier.focusRequester(firstCategoryFocusRequester)
                    } else {
                        Modifier
                    },
                    shape = ClickableSurfaceDefaults.shape(
                        shape = RoundedCornerShape(14.dp),
                    ),
                    colors = ClickableSurfaceDefaults.colors(
                        containerColor = if (isSelected) primary.copy(alpha = 0.18f) else surfaceHighlight,
                        contentColor = if (isSelected) primary else onSurface,
                        focusedContainerColor = if (isSelected) {
                            primary.copy(alpha = 0.22f)
                        } else {
                            surfaceHighlight
                        },
                        focusedContentColor = if (isSelected) primary else onSurface,
                    ),
                    scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
                    border = ClickableSurfaceDefaults.border(
                        focusedBorder = Border(
                            border = BorderStroke(2.dp, focusBorder),
                            shape = RoundedCornerShape(14.dp),
                        ),
                    ),
                ) {
                    GuideCategoryLabel(
                        category = category,
                        isSelected = isSelected,
                        isLocked = isLocked,
                    )
                }
    }
}
