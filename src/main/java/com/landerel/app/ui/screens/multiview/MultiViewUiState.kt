/*
 * Everything the multi-view screen draws, as one immutable snapshot: the slot tiles, which tile
 * has focus and which holds the sound, the saved presets, the performance mode with its policy,
 * the telemetry and the channels offered to replace a slot.
 */
package com.landerel.app.ui.screens.multiview

import com.landerel.domain.model.Channel

data class MultiViewUiState(
    val slots: List<MultiViewSlot> = emptyList(),
    val focusedSlotIndex: Int = 0,
    val pinnedAudioSlotIndex: Int? = null,
    val presets: List<MultiViewPresetUiModel> = emptyList(),
    val performanceMode: MultiViewPerformanceMode = MultiViewPerformanceMode.AUTO,
    val performancePolicy: MultiViewPerformancePolicy = MultiViewPerformancePolicy(),
    val telemetry: MultiViewTelemetry = MultiViewTelemetry(),
    val replacementCandidates: List<Channel> = emptyList(),
    val thermalLevel: Int = 0
)
