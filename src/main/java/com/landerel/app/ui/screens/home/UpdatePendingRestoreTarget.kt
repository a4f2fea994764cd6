/*
 * Picks which kind of element should regain focus and stores it in pendingRestoreTarget. When a
 * target is picked, focusRestoreNonce is incremented, so the counter changes even when the same
 * target is picked twice in a row.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun updatePendingRestoreTarget(
    scope: ColumnScope,
    preferredRestoreTarget: MutableState<String>,
    lastFocusedChannelIdState: MutableState<Long?>,
    uiState: State<HomeUiState>,
    lastFocusedCategoryIdState: MutableState<Long?>,
    pendingRestoreTarget: MutableState<FocusRestoreTarget?>,
    focusRestoreNonce: MutableState<Int>
) {
    // Any string that is not a FocusRestoreTarget name falls back to CHANNEL.
    val preferredTarget = runCatching {
        FocusRestoreTarget.valueOf(preferredRestoreTarget.value)
    }.getOrDefault(FocusRestoreTarget.CHANNEL)

    val hasChannelToRestore = lastFocusedChannelIdState.value != null &&
        uiState.value.filteredChannels.any { it.id == lastFocusedChannelIdState.value }
    val hasCategoryToRestore = lastFocusedCategoryIdState.value != null &&
        uiState.value.categories.any { it.id == lastFocusedCategoryIdState.value }

    // The order is: preferred CATEGORY if its id is still listed, then the last channel, the last
    // category, any channel, and any category. For example, if the preference is "CHANNEL", the
    // last channel is gone and last category 3 is still listed, the result is CATEGORY.
    pendingRestoreTarget.value = when {
        preferredTarget == FocusRestoreTarget.CATEGORY && hasCategoryToRestore -> FocusRestoreTarget.CATEGORY
        hasChannelToRestore -> FocusRestoreTarget.CHANNEL
        hasCategoryToRestore -> FocusRestoreTarget.CATEGORY
        uiState.value.filteredChannels.isNotEmpty() -> FocusRestoreTarget.CHANNEL
        uiState.value.categories.isNotEmpty() -> FocusRestoreTarget.CATEGORY
        else -> null
    }

    // The nonce does not change when nothing can take focus.
    if (pendingRestoreTarget.value != null) {
        focusRestoreNonce.value += 1
    }
}
