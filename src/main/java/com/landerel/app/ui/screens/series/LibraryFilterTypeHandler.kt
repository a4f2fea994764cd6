/*
 * Callback object that passes the chosen library filter type to the view model's
 * setSelectedLibraryFilterType, so it fits a (LibraryFilterType) -> Unit parameter.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.LibraryFilterType

// Filter & Sort Handlers
internal class LibraryFilterTypeHandler(
    private val viewModel: SeriesViewModel,
) : (LibraryFilterType) -> Unit {
    override fun invoke(filterType: LibraryFilterType) {
        viewModel.setSelectedLibraryFilterType(filterType)
    }
}
