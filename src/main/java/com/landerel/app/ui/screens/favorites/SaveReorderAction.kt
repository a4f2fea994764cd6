/*
 * Callback that forwards each call to the view model's saveReorder.
 */
package com.landerel.app.ui.screens.favorites

internal class SaveReorderAction(private val viewModel: FavoritesViewModel) : () -> Unit {
    override fun invoke() = viewModel.saveReorder()
}
