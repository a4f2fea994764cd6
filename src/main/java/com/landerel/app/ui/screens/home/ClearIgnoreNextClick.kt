package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class ClearIgnoreNextClick(
    private val ignoreNextClick: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (ignoreNextClick.value) {
            // If no click consumes the flag within one second, it is cleared so later clicks work.
            delay(1_000L)
            ignoreNextClick.value = false
        }
    }
}
