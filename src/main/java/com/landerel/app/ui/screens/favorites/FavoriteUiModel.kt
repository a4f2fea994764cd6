package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.Favorite

/** One saved item as listed: the favorite row with the name of what it points at. */
data class FavoriteUiModel(
    val favorite: Favorite,
    val title: String
)
