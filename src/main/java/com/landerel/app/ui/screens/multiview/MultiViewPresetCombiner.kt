package com.landerel.app.ui.screens.multiview

/**
 * Combines the three preset lists and the saved performance mode
 * into a single pair.
 */
internal fun combinePresets(
    preset1: List<Long>,
    preset2: List<Long>,
    preset3: List<Long>,
    performanceMode: String?,
): Pair<List<List<Long>>, String?> =
    listOf(preset1, preset2, preset3) to performanceMode
