/*
 * Maps a movie to its id, the key shape ItemKeySelector expects.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Movie

internal object MovieIdSelector : (Movie) -> Any {
    override fun invoke(item: Movie): Any = item.id
}
