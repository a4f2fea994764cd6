/*
 * Callback object that passes each search query string to the view model's setSearchQuery.
 */
package com.landerel.app.ui.screens.series

// ViewModel Handlers
internal class SeriesSearchQueryHandler(
    private val viewModel: SeriesViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.setSearchQuery(query)
    }
}
