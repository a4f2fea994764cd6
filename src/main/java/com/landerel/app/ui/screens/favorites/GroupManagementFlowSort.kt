/*
 * Merges live, movie and series management models into one list sorted by their group's content
 * type ordinal, then position, then lowercased name for ties.
 */
package com.landerel.app.ui.screens.favorites

internal class GroupManagementFlowSort {
    operator fun invoke(
        liveGroups: List<SavedGroupManagementUiModel>,
        movieGroups: List<SavedGroupManagementUiModel>,
        seriesGroups: List<SavedGroupManagementUiModel>
    ): List<SavedGroupManagementUiModel> = (liveGroups + movieGroups + seriesGroups).sortedWith(
        compareBy<SavedGroupManagementUiModel>(
            { it.group.contentType.ordinal },
            { it.group.position },
            { it.group.name.lowercase() }
        )
    )
}
