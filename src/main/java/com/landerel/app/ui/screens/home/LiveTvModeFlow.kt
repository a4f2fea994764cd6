/*
 * Exposes a string flow as a LiveTvChannelMode flow: every collect call collects the source again
 * and maps each value through LiveTvModeCollector.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.LiveTvChannelMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LiveTvModeFlow(
    private val source: Flow<String>,
    private val mode: LiveTvChannelMode.Companion
) : Flow<LiveTvChannelMode> {
    override suspend fun collect(collector: FlowCollector<LiveTvChannelMode>) {
        source.collect(
            LiveTvModeCollector(
                downstream = collector,
                mode = mode
            )
        )
    }
}
