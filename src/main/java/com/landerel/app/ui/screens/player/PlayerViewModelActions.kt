package com.landerel.app.ui.screens.player

import androidx.lifecycle.viewModelScope
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.launch

/** Records the channel now playing until [stopCurrentRecording]. */
fun PlayerViewModel.startManualRecording() {
    val channel = currentChannelFlow.value
    if (channel == null || currentContentType != ContentType.LIVE) {
        showNotice("Only a live channel can be recorded.")
        return
    }
    viewModelScope.launch {
        currentRecordingRunId = recordingManager.startManualRecording(channel)
        showNotice("Recording ${channel.name}")
    }
}

fun PlayerViewModel.stopCurrentRecording() {
    val runId = currentRecordingRunId ?: _currentChannelRecording.value?.id ?: return
    currentRecordingRunId = null
    viewModelScope.launch {
        recordingManager.stopRecording(runId)
        showNotice("Recording stopped")
    }
}

/** This build has no cast receiver: playback stays on the television and carries on there. */
fun PlayerViewModel.stopCasting() {
    playerEngine.play()
}
