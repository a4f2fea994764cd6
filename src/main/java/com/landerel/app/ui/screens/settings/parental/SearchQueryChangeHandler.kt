/*
 * Forwards each search text change to the view model as a one-argument callback.
 */
package com.landerel.app.ui.screens.settings.parental

internal class SearchQueryChangeHandler(
    private val viewModel: ParentalControlGroupViewModel
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onSearchQueryChange(query)
    }
}
