/*
 * Wraps viewModel.switchLiveSource as a one-argument function object that passes the source
 * straight through.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.ActiveLiveSource

private class SwitchLiveSourceAction(
    private val viewModel: HomeViewModel
) : (ActiveLiveSource) -> Unit {
    override fun invoke(source: ActiveLiveSource) {
        viewModel.switchLiveSource(source)
    }
}
