package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Episode

/**
 * Ascending by episodeNumber; equal numbers compare as 0.
 */
class EpisodeNumberComparator : Comparator<Episode> {
    override fun compare(a: Episode, b: Episode): Int = compareValues(a.episodeNumber, b.episodeNumber)
}
