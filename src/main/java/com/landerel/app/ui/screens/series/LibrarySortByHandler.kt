/*
 * Callback object that passes the chosen sort order to the view model's setSelectedLibrarySortBy.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.LibrarySortBy

internal class LibrarySortByHandler(
    private val viewModel: SeriesViewModel,
) : (LibrarySortBy) -> Unit {
    override fun invoke(sortBy: LibrarySortBy) {
        viewModel.setSelectedLibrarySortBy(sortBy)
    }
}
