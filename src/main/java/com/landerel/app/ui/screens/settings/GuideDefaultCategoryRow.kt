/*
 * Shows which category the guide opens on and lets the user pick another from the options the view
 * model offers. The stored id comes from preferences and the options from the view model's state
 * flow; the label joins the two by id. Clicking Change toggles a horizontal row of category
 * buttons. Choosing one stores its id through the view model, moves focus back to Change and
 * closes the row.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.theme.onSurface

/** The category the guide opens on, with its Change action, which offers the active source's categories; the focus goes back to Change. */
@Composable
fun GuideDefaultCategoryRow(viewModel: SettingsViewModel) {
    val options by viewModel.guideDefaultCategoryOptions.collectAsState()
    // Null until the preference flow first emits, so the label shows the fallback text until then.
    val storedId by viewModel.preferencesRepository.guideDefaultCategoryId.collectAsState(null)
    val choosing = remember { mutableStateOf(false) }
    val change = remember { FocusRequester() }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // When no option's id equals the stored id, for instance while the options list is empty,
        // the fallback string is shown instead of a name.
        Text(
            "${stringResource(R.string.settings_guide_default_category)}: " +
                (options.firstOrNull { it.id == storedId }?.name ?: stringResource(R.string.settings_guide_default_category_fallback)),
            color = onSurface,
            modifier = Modifier.width(360.dp)
        )
        // Change is the focus target the choice buttons send focus back to; a second click closes
        // the row without storing anything.
        TvClickableSurface(
            onClick = { choosing.value = !choosing.value },
            modifier = Modifier.focusRequester(change),
            content = ComposableSingletonsSettingsDialogComponents.changeLabel
        )
        if (choosing.value) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Items are keyed by category id, so each button keeps its identity when the
                // options change; LazyRow throws if two options share an id. Focus is requested on
                // Change before the row is closed, while the clicked button still exists.
                items(options, key = { it.id }) { category ->
                    TvButton(onClick = { viewModel.setGuideDefaultCategory(category.id); change.requestFocus(); choosing.value = false }) {
                        Text(category.name)
                    }
                }
            }
        }
    }
}
