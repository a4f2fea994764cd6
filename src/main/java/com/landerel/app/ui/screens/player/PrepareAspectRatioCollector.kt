package com.landerel.app.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

/** Applies the saved aspect ratio, falling back to FIT when none is saved or the value is unknown. */
class PrepareAspectRatioCollector(private val viewModel: PlayerViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // valueOf throws for names not in AspectRatio, so the catch turns unknown saved values
        // into FIT.
        viewModel._aspectRatio.value = try { if (value != null) AspectRatio.valueOf(value) else AspectRatio.FIT } catch (_: Exception) { AspectRatio.FIT }
    }
}
