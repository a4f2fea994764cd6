/*
 * Maps a series to its id, the key shape ItemKeySelector expects.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Series

internal object SeriesIdSelector : (Series) -> Any {
    override fun invoke(item: Series): Any = item.id
}
