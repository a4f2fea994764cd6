/*
 * Adapts the view model's unhide-all-categories action into a plain no-argument callback.
 */
package com.landerel.app.ui.screens.settings.parental

internal class UnhideAllCategoriesHandler(
    private val viewModel: ParentalControlGroupViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.unhideAllCategories()
    }
}
