/*
 * Callback that asks the view model to move the item by an offset of +1.
 */
package com.landerel.app.ui.screens.favorites

internal class MoveItemDownAction(private val viewModel: FavoritesViewModel) : () -> Unit {
    override fun invoke() = viewModel.moveItem(1)
}
