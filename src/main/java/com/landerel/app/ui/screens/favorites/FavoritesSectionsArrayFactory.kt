/*
 * Creates a null-filled array with one slot per section flow, to hold each flow's latest combined
 * value.
 */
package com.landerel.app.ui.screens.favorites

import kotlinx.coroutines.flow.Flow

private class FavoritesSectionsArrayFactory(
    private val flowArray: Array<out Flow<FavoriteSectionUiModel>>,
) : Function0<Array<out FavoriteSectionUiModel?>> {
    override fun invoke(): Array<out FavoriteSectionUiModel?> {
        return arrayOfNulls(flowArray.size)
    }
}
