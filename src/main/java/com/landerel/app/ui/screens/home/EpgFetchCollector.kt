/*
 * Turns a triple of provider ids, channels and visible ids into an EPG fetch on the view model;
 * the provider id set is never read here.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

internal class EpgFetchCollector(
    private val viewModel: HomeViewModel,
) : suspend (Triple<Set<Long>, List<Channel>, Set<Long>>) -> Unit {

    override suspend fun invoke(
        triple: Triple<Set<Long>, List<Channel>, Set<Long>>,
    ) {
        val channels   = triple.second
        val visibleIds = triple.third
        // With an empty channel list, any running EPG job is cancelled and the program map is
        // cleared, with no fetch.
        if (channels.isEmpty()) {
            viewModel.epgJob?.cancel()
            viewModel._epgProgramMap.value = emptyMap()
            return
        }
        // With nothing visible yet, fetch EPG for the first 12 channels
        val captured = if (visibleIds.isEmpty())
            channels.take(12).map { it.id }.toSet()
        else
            visibleIds
        viewModel.fetchEpgForChannels(channels.filter { it.id in captured })
    }
}
