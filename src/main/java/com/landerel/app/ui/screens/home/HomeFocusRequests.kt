package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Moves focus from the category column into the channel list: to the last focused channel when it
 * is still listed, else to the first. A channel whose row is not composed yet is left as a pending
 * restore (the nonce wakes the screen's restore effect). False when there is no channel.
 */
internal fun requestChannelFocusFromCategory(
    scope: CoroutineScope,
    uiState: State<HomeUiState>,
    lastFocusedChannelId: MutableState<Long?>,
    preferredRestoreTarget: MutableState<String>,
    pendingRestoreTarget: MutableState<FocusRestoreTarget?>,
    focusRestoreNonce: MutableState<Int>,
    channelFocusRequesters: MutableMap<Long, FocusRequester>
): Boolean {
    val channels = uiState.value.filteredChannels
    val targetId = lastFocusedChannelId.value?.takeIf { id -> channels.any { it.id == id } }
        ?: channels.firstOrNull()?.id
        ?: return false
    preferredRestoreTarget.value = FocusRestoreTarget.CHANNEL.name
    if (requestChannelFocus(channelFocusRequesters, targetId)) return true
    lastFocusedChannelId.value = targetId
    pendingRestoreTarget.value = FocusRestoreTarget.CHANNEL
    focusRestoreNonce.value += 1
    return true
}

/** Focuses the category's row; false when it has no attached requester. */
internal fun requestCategoryFocus(
    categoryFocusRequesters: MutableMap<Long, FocusRequester>,
    categoryId: Long?
): Boolean {
    val requester = categoryId?.let { categoryFocusRequesters[it] } ?: return false
    return runCatching { requester.requestFocus() }.isSuccess
}

/** Focuses the channel's row; false when it has no attached requester. */
internal fun requestChannelFocus(
    channelFocusRequesters: MutableMap<Long, FocusRequester>,
    channelId: Long?
): Boolean {
    val requester = channelId?.let { channelFocusRequesters[it] } ?: return false
    return runCatching { requester.requestFocus() }.isSuccess
}
