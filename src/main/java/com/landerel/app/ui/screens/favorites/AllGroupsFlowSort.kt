/*
 * Merges live, movie and series groups into one list ordered by content type ordinal, then
 * position, then lowercased name as the final tie-breaker.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.VirtualGroup

internal class AllGroupsFlowSort {
    operator fun invoke(
        liveGroups: List<VirtualGroup>,
        movieGroups: List<VirtualGroup>,
        seriesGroups: List<VirtualGroup>,
    ): List<VirtualGroup> = (liveGroups + movieGroups + seriesGroups).sortedWith(
        compareBy<VirtualGroup>(
            { it.contentType.ordinal },
            { it.position },
            { it.name.lowercase() },
        ),
    )
}
