package com.landerel.app.ui.screens.multiview

import com.landerel.domain.model.Favorite
import com.landerel.domain.model.PlaybackHistory

/**
 * Combines favorites + recently-watched channel IDs into a single de-duplicated
 * list of replacement candidates (capped at 16).
 */
internal fun combineReplacementCandidates(
    favorites: List<Favorite>,
    history: List<PlaybackHistory>,
): List<Long> =
    (favorites.map { it.contentId } + history.map { it.contentId })
        .distinct()
        .take(16)
