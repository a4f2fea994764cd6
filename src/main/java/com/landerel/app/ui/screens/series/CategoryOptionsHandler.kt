/*
 * Callback object that passes a tapped category name to the view model's showCategoryOptions.
 */
package com.landerel.app.ui.screens.series

// Category Selection Handlers
internal class CategoryOptionsHandler(
    private val viewModel: SeriesViewModel,
) : (String) -> Unit {
    override fun invoke(categoryName: String) {
        viewModel.showCategoryOptions(categoryName)
    }
}
