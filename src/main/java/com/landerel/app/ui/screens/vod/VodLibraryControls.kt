/*
 * Shows two chip rows for the movie or series library, filter first and sort second, and reports
 * the picked enum through the callbacks. Each chip's key is its enum constant's name. The selected
 * key is therefore the current value's name, and a selection is turned back into the enum with
 * valueOf.
 */
package com.landerel.app.ui.screens.vod

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.landerel.app.R
import com.landerel.app.ui.components.SelectionChip
import com.landerel.app.ui.components.SelectionChipRow
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy

/** The filter and sort chip rows above the category grid of the movie or series library. */
@Composable
internal fun VodLibraryControls(
    sortBy: LibrarySortBy,
    filterType: LibraryFilterType,
    onSortBy: (LibrarySortBy) -> Unit,
    onFilterType: (LibraryFilterType) -> Unit,
) {
    // The sort chips are built in this listed order, each keyed by its constant's name and
    // labelled from its string resource.
    val sortLabels = listOf(
        LibrarySortBy.LIBRARY to R.string.library_sort_library,
        LibrarySortBy.TITLE to R.string.library_sort_title,
        LibrarySortBy.RELEASE to R.string.library_sort_release,
        LibrarySortBy.RATING to R.string.library_sort_rating,
        LibrarySortBy.UPDATED to R.string.library_sort_updated,
    ).map { (sort, label) -> SelectionChip(sort.name, stringResource(label)) }
    // The filter row offers only ALL, FAVORITES and IN_PROGRESS, so valueOf always receives one of
    // those three names.
    SelectionChipRow(
        title = stringResource(R.string.library_filter_title),
        chips = listOf(
            SelectionChip(LibraryFilterType.ALL.name, stringResource(R.string.library_browse_all)),
            SelectionChip(LibraryFilterType.FAVORITES.name, stringResource(R.string.library_lens_favorites)),
            SelectionChip(LibraryFilterType.IN_PROGRESS.name, stringResource(R.string.library_lens_continue)),
        ),
        selectedKey = filterType.name,
        onChipSelected = { onFilterType(LibraryFilterType.valueOf(it)) },
        contentPadding = PaddingValues(0.dp),
    )
    // The sort row uses the same name-and-valueOf round trip as the filter row, with the same zero
    // padding.
    SelectionChipRow(
        title = stringResource(R.string.library_action_filters_sort),
        chips = sortLabels,
        selectedKey = sortBy.name,
        onChipSelected = { onSortBy(LibrarySortBy.valueOf(it)) },
        contentPadding = PaddingValues(0.dp),
    )
}
