/*
 * Adapts a collector of LiveTvChannelMode into one of stored strings, converting each received
 * string with fromStorage before passing it downstream.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.LiveTvChannelMode
import kotlinx.coroutines.flow.FlowCollector

internal class LiveTvModeCollector(
    private val downstream: FlowCollector<LiveTvChannelMode>,
    private val mode: LiveTvChannelMode.Companion
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        downstream.emit(mode.fromStorage(value))
    }
}
