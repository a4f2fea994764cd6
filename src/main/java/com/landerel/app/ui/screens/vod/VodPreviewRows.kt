/*
 * Lays out a library as a vertical lazy list with one entry per map key: a title over a horizontal
 * lazy row of tiles. A load-more button follows the rows when more exist. An empty map shows only
 * the empty state. Callers supply the key and tile of each card, so the same rows serve any item
 * type.
 */
package com.landerel.app.ui.screens.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.TvEmptyState
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.theme.onSurface

/** The titled rows of cards of the movie or series library (or its empty state), with a load-more button. */
@Composable
internal fun <T> VodPreviewRows(
    rows: Map<String, List<T>>,
    hasMore: Boolean,
    emptyTitle: String,
    emptySubtitle: String,
    itemKey: (T) -> Any,
    tile: @Composable (T) -> Unit,
    onLoadMore: () -> Unit,
) {
    // An empty map returns before the list is built, so no load-more button appears even when
    // hasMore is true.
    if (rows.isEmpty()) {
        TvEmptyState(emptyTitle, emptySubtitle)
        return
    }
    // Held to a screen's height: the library screen around it scrolls.
    LazyColumn(modifier = Modifier.heightIn(max = 460.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Rows keep the map's iteration order, and each title, being a map key and so unique, is
        // its lazy item's key.
        rows.forEach { (title, row) ->
            item(key = title) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(title, color = onSurface, style = MaterialTheme.typography.titleMedium)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // itemKey must give distinct keys within one row, since a lazy row rejects
                        // duplicate keys. An empty row still shows its title.
                        items(row, key = itemKey) { tile(it) }
                    }
                }
            }
        }
        // The button is the last item of the column, so it is reached by scrolling or moving focus
        // past the final row.
        if (hasMore) {
            item { PremiumDialogActionButton(stringResource(R.string.library_load_more), onClick = onLoadMore) }
        }
    }
}
