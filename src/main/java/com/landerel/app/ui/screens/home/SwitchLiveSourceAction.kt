package com.landerel.app.ui.screens.home

import com.landerel.domain.model.ActiveLiveSource

/**
 * Forwards the chosen source straight to viewModel.switchLiveSource.
 */
private class SwitchLiveSourceAction(
    private val viewModel: HomeViewModel
) : kotlin.jvm.functions.Function1<ActiveLiveSource, kotlin.Unit> {
    override fun invoke(p0: ActiveLiveSource) {
        viewModel.switchLiveSource(p0)
    }
}
