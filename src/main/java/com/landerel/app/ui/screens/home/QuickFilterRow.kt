package com.landerel.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode

/**
 * The saved quick filters as chips over the categories, shown as the visibility chosen in Settings
 * says: a chip searches the categories for its word (the active one again clears the search), the
 * last chip adds a filter.
 */
@Composable
internal fun QuickFilterRow(state: HomeUiState, onSearch: (String) -> Unit, onAdd: () -> Unit) {
    val shown = when (state.liveTvQuickFilterVisibilityMode) {
        LiveTvQuickFilterVisibilityMode.ALWAYS -> true
        LiveTvQuickFilterVisibilityMode.AVAILABLE -> state.savedCategoryFilters.isNotEmpty()
        LiveTvQuickFilterVisibilityMode.HIDE -> false
    }
    if (!shown) return
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(top = 8.dp)) {
        items(state.savedCategoryFilters) { filter ->
            val active = filter == state.activeCategoryFilter
            TvClickableSurface(onClick = { onSearch(if (active) "" else filter) }) {
                Text(text = (if (active) "• " else "") + filter, modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), maxLines = 1)
            }
        }
        item {
            TvClickableSurface(onClick = onAdd) {
                Text(text = stringResource(R.string.home_quick_filters_add_chip), modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), maxLines = 1)
            }
        }
    }
}
