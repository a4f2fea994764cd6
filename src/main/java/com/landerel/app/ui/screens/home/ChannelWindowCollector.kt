/*
 * Forwards each emitted pair of visible channel ids and an optional id to the view model's window
 * update.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelWindowCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Pair<List<Long>, Long?>> {
    override suspend fun emit(value: Pair<List<Long>, Long?>) {
        viewModel.updateVisibleChannelWindow(value.first, value.second)
    }
}
