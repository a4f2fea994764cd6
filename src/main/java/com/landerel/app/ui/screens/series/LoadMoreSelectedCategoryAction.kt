/*
 * Zero-argument callback that asks the view model to load more items in the selected category.
 */
package com.landerel.app.ui.screens.series

internal class LoadMoreSelectedCategoryAction(
    private val viewModel: SeriesViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadMoreSelectedCategory()
    }
}
