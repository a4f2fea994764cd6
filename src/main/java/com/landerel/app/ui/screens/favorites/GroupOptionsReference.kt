/*
 * Bound callable that forwards a group to the view model's showGroupOptions.
 */
package com.landerel.app.ui.screens.favorites

internal class GroupOptionsReference(
    private val receiver: FavoritesViewModel
) : (SavedGroupManagementUiModel) -> Unit {
    override fun invoke(group: SavedGroupManagementUiModel) = receiver.showGroupOptions(group)
}
