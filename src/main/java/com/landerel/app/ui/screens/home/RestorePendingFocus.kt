/*
 * Carries out a pending focus restore. After a short pause, it tries the last focused category or
 * channel, falls back to the first visible channel or category, and then clears the pending
 * target.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import kotlinx.coroutines.delay

internal suspend fun restorePendingFocus(
    pendingRestoreTarget: MutableState<FocusRestoreTarget?>,
    lastFocusedChannelId: MutableState<Long?>,
    channelFocusRequesters: MutableMap<Long, FocusRequester>,
    lastFocusedCategoryId: MutableState<Long?>,
    categoryFocusRequesters: MutableMap<Long, FocusRequester>,
    uiState: State<HomeUiState>
){
    // With no pending target, the function returns before the delay and changes nothing.
    val target = pendingRestoreTarget.value ?: return
    // Every id and uiState value below is read after this 80 ms pause, so changes made during it
    // are seen.
    delay(80)

    val restored = when (target) {
        FocusRestoreTarget.CATEGORY -> requestCategoryFocus(
            categoryFocusRequesters = categoryFocusRequesters,
            categoryId = lastFocusedCategoryId.value
        )
        FocusRestoreTarget.CHANNEL -> requestChannelFocus(
            channelFocusRequesters = channelFocusRequesters,
            channelId = lastFocusedChannelId.value
        )
    }

    fun focusResolvedFirstCategory() {
        requestCategoryFocus(
            categoryFocusRequesters = categoryFocusRequesters,
            categoryId = uiState.value.categories.firstOrNull()?.id
        )
    }

    // CHANNEL falls back to the first filtered channel, or else to the first category. For
    // example, with no channels and categories [5, 9], category 5 is requested.
    if (!restored) {
        when (target) {
            FocusRestoreTarget.CATEGORY -> {
                focusResolvedFirstCategory()
            }
            FocusRestoreTarget.CHANNEL -> {
                val fallbackChannelId = uiState.value.filteredChannels.firstOrNull()?.id
                if (fallbackChannelId != null) {
                    requestChannelFocus(
                        channelFocusRequesters = channelFocusRequesters,
                        channelId = fallbackChannelId
                    )
                } else {
                    focusResolvedFirstCategory()
                }
            }
        }
    }

    // The target is cleared even if every request failed, so each pending target is attempted
    // once.
    pendingRestoreTarget.value = null
}
