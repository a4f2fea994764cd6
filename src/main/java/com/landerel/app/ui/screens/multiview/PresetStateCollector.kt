package com.landerel.app.ui.screens.multiview

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the saved presets (channel IDs per preset) and the stored
 * performance mode, and applies them to the UI state.
 */
internal class PresetStateCollector(
    private val model: MultiViewViewModel,
) : FlowCollector<Pair<List<List<Long>>, String?>> {
    override suspend fun emit(value: Pair<List<List<Long>>, String?>) {
        val (allPresets, storedMode) = value
        // A missing or unrecognised stored mode name falls back to AUTO instead of failing.
        val parsedMode = storedMode
            ?.let { raw -> MultiViewPerformanceMode.entries.find { it.name == raw } }
            ?: MultiViewPerformanceMode.AUTO
        val policy = model.resolvePolicy(parsedMode, model.detectedTier)
        // Keeps the runtime limit between 1 and the policy's maxActiveSlots, lowered for the device's
        // temperature. For example, 6 becomes 4 under a max of 4, and 0 becomes 1.
        model.runtimeActiveSlotLimit = model.runtimeActiveSlotLimit
            .coerceAtLeast(1)
            .coerceAtMost(model.thermalSlotLimit(policy, model.thermalStatus))
        // Presets are named from 1 ("Preset 1" for index 0), and a preset with no IDs shows as
        // unsaved.
        model._uiState.value = model._uiState.value.copy(
            presets = allPresets.mapIndexed { i, ids ->
                MultiViewPresetUiModel(
                    index = i,
                    name = "Preset ${i + 1}",
                    hasSaved = ids.isNotEmpty(),
                    channelCount = ids.size,
                )
            },
            pinnedAudioSlotIndex = model.pinnedAudioSlotIndex,
            performanceMode = parsedMode,
            performancePolicy = policy,
            telemetry = model._uiState.value.telemetry.copy(
                activeSlotLimit = model.runtimeActiveSlotLimit,
                thermalStatus = model.thermalStatus,
                recommendation = model.buildTelemetryRecommendation(
                    activeSlotLimit = model.runtimeActiveSlotLimit,
                    thermalStatus = model.thermalStatus,
                    hasTrackMismatch = false,
                    mediaCodecErrorCount = 0,
                    policy = policy,
                ),
            ),
        )
    }
}
