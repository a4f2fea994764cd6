/*
 * Adds the library rows to the settings list: the VOD view mode choice and, for each content type
 * in SORTED_TYPES, a row of category sort choices. The view mode is read from the view model's
 * state flow, while the sort modes are handed in from the caller's UI state. Each button marks
 * itself with a dot when its value is the current one and calls the matching view model setter.
 * The App updates auto-check switch used by the settings screen's updates row also lives here.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.model.VodViewMode
import com.landerel.app.ui.theme.onSurface
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.ContentType

/**
 * The map's iteration order is the button order in every sort row; a sort mode left out of this
 * map gets no button.
 */
private val SORT_LABELS = mapOf(
    CategorySortMode.DEFAULT to R.string.settings_category_sort_default,
    CategorySortMode.AZ to R.string.settings_category_sort_az,
    CategorySortMode.ZA to R.string.settings_category_sort_za,
    CategorySortMode.MOST_ITEMS to R.string.settings_category_sort_most_items,
    CategorySortMode.LEAST_ITEMS to R.string.settings_category_sort_least_items,
)

/**
 * One sort row per entry, shown in this order with its label.
 */
private val SORTED_TYPES = listOf(
    ContentType.LIVE to R.string.settings_category_sort_live,
    ContentType.MOVIE to R.string.settings_category_sort_movies,
    ContentType.SERIES to R.string.settings_category_sort_series,
)

/** The libraries' view mode and the category sort of each content type; the chosen one is marked. */
internal fun LazyListScope.libraryRows(viewModel: SettingsViewModel, sortModes: Map<ContentType, CategorySortMode>) {
    item { SectionTitle(R.string.settings_vod_view_mode) }
    item {
        // Read inside the item, so only this item recomposes when the view mode changes.
        val mode by viewModel.vodViewMode.collectAsState()
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            listOf(VodViewMode.CLASSIC to R.string.settings_vod_view_mode_classic, VodViewMode.MODERN to R.string.settings_vod_view_mode_modern)
                .forEach { (option, label) -> Choice(mode == option, label) { viewModel.setVodViewMode(option) } }
        }
    }
    item { SectionTitle(R.string.settings_category_sorting_title) }
    SORTED_TYPES.forEach { (type, typeLabel) ->
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(typeLabel), color = onSurface, modifier = Modifier.width(170.dp))
                // A type with no stored mode shows DEFAULT as selected.
                val current = sortModes[type] ?: CategorySortMode.DEFAULT
                SORT_LABELS.forEach { (mode, label) -> Choice(current == mode, label) { viewModel.setCategorySortMode(type, mode) } }
            }
        }
    }
}

/** The App updates card's switch of the automatic check. */
@Composable
internal fun AutoCheckSwitch(enabled: Boolean, viewModel: SettingsViewModel) {
    // Stores the opposite of the shown state; the new state reaches this switch again through the
    // caller's enabled argument.
    TvButton(onClick = { viewModel.setAutoCheckAppUpdates(!enabled) }) {
        Text("${stringResource(R.string.settings_update_auto_check)}: ${stringResource(if (enabled) R.string.settings_enabled else R.string.settings_disabled)}")
    }
}

@Composable
private fun SectionTitle(titleId: Int) {
    Text(stringResource(titleId), style = MaterialTheme.typography.titleLarge, color = onSurface, modifier = Modifier.padding(top = 8.dp))
}

/**
 * The dot prefix is the only mark of the selected choice; a click always calls onClick, also on
 * the selected one.
 */
@Composable
private fun Choice(selected: Boolean, label: Int, onClick: () -> Unit) {
    TvButton(onClick = onClick) { Text((if (selected) "● " else "") + stringResource(label)) }
}
