/*
 * Handles a request to move from a category into its channel list, returning true when the jump is
 * made now or deferred. While the category is unselected or its channels are loading, its id is
 * parked in pendingCategoryContentJumpCategoryId. Once channels are present, the parked id is
 * cleared and requestChannelFocusFromCategory decides the result.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.landerel.domain.model.Category
import kotlinx.coroutines.CoroutineScope

internal class CategoryContentJumpAction(
    private val isLocked: Boolean,
    private val category: Category,
    private val viewModel: HomeViewModel,
    private val pendingCategoryContentJumpCategoryId: MutableState<Long?>,
    private val uiState: State<HomeUiState>,
    private val scope: CoroutineScope,
    private val lastFocusedChannelId: MutableState<Long?>,
    private val preferredRestoreTarget: MutableState<String>,
    private val pendingRestoreTarget: MutableState<FocusRestoreTarget?>,
    private val focusRestoreNonce: MutableState<Int>,
    private val channelFocusRequesters: MutableMap<Long, FocusRequester>
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Locked categories never jump. Any parked jump is dropped and false is returned.
        if (isLocked) {
            pendingCategoryContentJumpCategoryId.value = null
            return false
        }

        val selectedCategory = uiState.value.selectedCategory
        // With nothing selected, the left side is null, so this is false for any category with a
        // non-null id.
        val isSelectedCategory = selectedCategory?.id == category.id

        return when {
            // Selection is checked before loading. Choosing a different category therefore always
            // defers the jump and never reads the previous category's channel list.
            !isSelectedCategory -> {
                pendingCategoryContentJumpCategoryId.value = category.id
                viewModel.chooseCategory(category)
                true
            }

            uiState.value.isLoading -> {
                pendingCategoryContentJumpCategoryId.value = category.id
                true
            }

            uiState.value.filteredChannels.isNotEmpty() -> {
                pendingCategoryContentJumpCategoryId.value = null
                requestChannelFocusFromCategory(
                    scope = scope,
                    uiState = uiState,
                    lastFocusedChannelId = lastFocusedChannelId,
                    preferredRestoreTarget = preferredRestoreTarget,
                    pendingRestoreTarget = pendingRestoreTarget,
                    focusRestoreNonce = focusRestoreNonce,
                    channelFocusRequesters = channelFocusRequesters
                )
            }

            else -> {
                pendingCategoryContentJumpCategoryId.value = null
                false
            }
        }
    }
}
