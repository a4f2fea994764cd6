/*
 * Orders episodes by ascending episode number using compareValues, which places a null number
 * first.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Episode

class EpisodeNumberComparator : Comparator<Episode> {
    override fun compare(a: Episode, b: Episode): Int {
        return compareValues(a.episodeNumber, b.episodeNumber)
    }
}
