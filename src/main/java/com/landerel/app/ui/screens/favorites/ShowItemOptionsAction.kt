/*
 * Callback bound to one favorite item that passes it to the view model's showItemOptions.
 */
package com.landerel.app.ui.screens.favorites

internal class ShowItemOptionsAction(
    private val viewModel: FavoritesViewModel,
    private val item: FavoriteUiModel
) : () -> Unit {
    override fun invoke() = viewModel.showItemOptions(item)
}
