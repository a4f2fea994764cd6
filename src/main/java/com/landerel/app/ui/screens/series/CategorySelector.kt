/*
 * Callback object that passes a category name, or null, to the view model's selectCategory.
 */
package com.landerel.app.ui.screens.series

internal class CategorySelector(
    private val viewModel: SeriesViewModel,
) : (String?) -> Unit {
    override fun invoke(categoryName: String?) {
        viewModel.selectCategory(categoryName)
    }
}
