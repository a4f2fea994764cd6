package com.landerel.app.ui.screens.player

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Shows the live overlay and keeps it up for the overlay timeout from this interaction on. */
fun PlayerViewModel.onLiveOverlayInteraction() {
    _liveOverlayVisible.value = true
    liveOverlayHideJob?.cancel()
    liveOverlayHideJob = viewModelScope.launch {
        delay(liveOverlayTimeoutMs)
        _liveOverlayVisible.value = false
    }
}
