/*
 * Completes a pending jump from a category into its channel list. The pending id is cleared as
 * soon as the selection no longer matches it, or once loading has finished. Focus moves to the
 * channels only when the selected category has channels to show. While loading, the id stays
 * pending, so the caller must invoke this again after the state changes.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal fun handlePendingCategoryContentJump(
    pendingCategoryContentJumpCategoryId: MutableState<Long?>,
    uiState: State<HomeUiState>,
    scope: CoroutineScope,
    lastFocusedChannelId: MutableState<Long?>,
    preferredRestoreTarget: MutableState<String>,
    pendingRestoreTarget: MutableState<FocusRestoreTarget?>,
    focusRestoreNonce: MutableState<Int>,
    channelFocusRequesters: MutableMap<Long, FocusRequester>
) {
    val targetCategoryId = pendingCategoryContentJumpCategoryId.value ?: return
    if (uiState.value.selectedCategory?.id != targetCategoryId) {
        pendingCategoryContentJumpCategoryId.value = null
        return
    }
    // Wait until the channels of the selected category have loaded
    if (uiState.value.isLoading) {
        return
    }
    if (uiState.value.filteredChannels.isNotEmpty()) {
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
    // Cleared even when the list is empty, so an empty category does not keep the jump pending.
    pendingCategoryContentJumpCategoryId.value = null
}
