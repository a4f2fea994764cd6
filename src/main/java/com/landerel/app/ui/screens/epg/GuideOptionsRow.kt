/*
 * Three option buttons read their current values from EpgUiState and pass the next value to an
 * EpgViewModel setter; the labels change once that state changes.
 */
package com.landerel.app.ui.screens.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvButton

/** The guide's options, one button each: a press moves the option on to its next value, which is stored. */
@Composable
fun GuideOptionsRow(uiState: EpgUiState, viewModel: EpgViewModel) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        val density = uiState.density
        // The next density comes from the ordinal, wrapping around from COMPACT to COMFORTABLE to
        // CINEMATIC and back: CINEMATIC has ordinal 2, and (2 + 1) % 3 = 0 gives COMPACT.
        TvButton(onClick = { viewModel.setDensity(GuideDensity.entries[(density.ordinal + 1) % GuideDensity.entries.size]) }) {
            val label = when (density) {
                GuideDensity.COMPACT -> R.string.epg_density_compact
                GuideDensity.COMFORTABLE -> R.string.epg_density_comfortable
                GuideDensity.CINEMATIC -> R.string.epg_density_cinematic
            }
            Text("${stringResource(R.string.epg_density_label)}: ${stringResource(label)}")
        }
        val mode = uiState.channelMode
        // Modes cycle the same way; a new enum entry joins the cycle, and the exhaustive when
        // below will not compile until it has a label.
        TvButton(onClick = { viewModel.setChannelMode(GuideChannelMode.entries[(mode.ordinal + 1) % GuideChannelMode.entries.size]) }) {
            val label = when (mode) {
                GuideChannelMode.ALL -> R.string.epg_mode_all
                GuideChannelMode.ANCHORED -> R.string.epg_mode_anchored
                GuideChannelMode.ARCHIVE -> R.string.epg_mode_archive
            }
            Text("${stringResource(R.string.epg_mode_label)}: ${stringResource(label)}")
        }
        // The label names the current setting; a press sends its opposite.
        TvButton(onClick = { viewModel.setScheduledOnly(!uiState.scheduledOnly) }) {
            Text(stringResource(if (uiState.scheduledOnly) R.string.epg_view_scheduled_only_on else R.string.epg_view_scheduled_only_off))
        }
    }
}
