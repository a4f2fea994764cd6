/*
 * No-argument callback that forwards each call to the view model's exitReorderMode.
 */
package com.landerel.app.ui.screens.favorites

internal class ExitReorderModeAction(private val viewModel: FavoritesViewModel) : () -> Unit {
    override fun invoke() = viewModel.exitReorderMode()
}
