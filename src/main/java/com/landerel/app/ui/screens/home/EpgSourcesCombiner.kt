/*
 * Packs provider ids, channels and visible ids into one Triple unchanged, the shape the EPG fetch
 * collector takes as its input.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

internal class EpgSourcesCombiner : suspend (
    Set<Long>,
    List<Channel>,
    Set<Long>
) -> Triple<Set<Long>, List<Channel>, Set<Long>> {

    override suspend fun invoke(
        providerIds: Set<Long>,
        channels: List<Channel>,
        visibleIds: Set<Long>,
    ): Triple<Set<Long>, List<Channel>, Set<Long>> =
        Triple(providerIds, channels, visibleIds)
}
