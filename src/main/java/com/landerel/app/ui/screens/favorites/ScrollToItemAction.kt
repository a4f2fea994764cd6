/*
 * Suspending action that animates the list to one fixed index. It has to run inside a coroutine,
 * because animateScrollToItem suspends.
 */
package com.landerel.app.ui.screens.favorites

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollToItemAction(
    private val listState: LazyListState,
    private val itemIndex: Int
) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(itemIndex)
    }
}
