/*
 * Two rows of choice buttons: when Live TV's quick-filter row shows, and Live TV's channel mode.
 * Each stored value is read from preferences as a flow and mapped through its enum's fromStorage.
 * The button whose entry equals that mapped value gets a dot. A click passes the entry to the view
 * model's setter, and the dot moves once the preference flow emits the new value.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.model.LiveTvChannelMode
import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode
import com.landerel.app.ui.theme.onSurface

/** Live TV's channel mode and when its quick-filter row shows, each a row of choices with the stored one marked. */
@Composable
internal fun LiveTvModeSettings(viewModel: SettingsViewModel) {
    // Both start as null before their flows emit; what null maps to is left to fromStorage.
    val mode by viewModel.preferencesRepository.liveTvChannelMode.collectAsState(null)
    val visibility by viewModel.preferencesRepository.liveTvQuickFilterVisibility.collectAsState(null)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.settings_live_tv_quick_filter_visibility), color = onSurface)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // zip pairs entries with labels by position and stops at the shorter list, so the
            // labels must follow the enum's declaration order, and an entry added without a label
            // gets no button.
            LiveTvQuickFilterVisibilityMode.entries.zip(
                listOf(
                    R.string.settings_live_tv_quick_filter_visibility_always,
                    R.string.settings_live_tv_quick_filter_visibility_available,
                    R.string.settings_live_tv_quick_filter_visibility_hide
                )
            ).forEach { (choice, label) ->
                TvButton(onClick = { viewModel.setLiveTvQuickFilterVisibility(choice) }) {
                    // The mark is recomputed from the stored value, not from the last click, so it
                    // only moves after the write comes back through the flow.
                    Text((if (LiveTvQuickFilterVisibilityMode.fromStorage(visibility) == choice) "● " else "") + stringResource(label))
                }
            }
        }
        Text(stringResource(R.string.settings_live_tv_channel_mode), color = onSurface)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Same positional pairing: three labels for the channel mode entries, in declaration
            // order.
            LiveTvChannelMode.entries.zip(
                listOf(R.string.settings_live_tv_mode_comfortable, R.string.settings_live_tv_mode_compact, R.string.settings_live_tv_mode_pro)
            ).forEach { (choice, label) ->
                TvButton(onClick = { viewModel.setLiveTvChannelMode(choice) }) {
                    Text((if (LiveTvChannelMode.fromStorage(mode) == choice) "● " else "") + stringResource(label))
                }
            }
        }
    }
}
