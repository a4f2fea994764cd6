package com.landerel.app.ui.screens.favorites

/** A list of saved items: all favorites ("global") or one custom group. */
data class FavoriteSectionUiModel(
    val key: String,
    val title: String,
    val subtitle: String,
    val items: List<FavoriteUiModel>,
    val showPinnedAction: Boolean
)
