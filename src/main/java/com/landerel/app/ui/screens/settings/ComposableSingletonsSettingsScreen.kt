/*
 * Holds the settings screen's fixed pieces of composable content as lambdas that are stored once
 * in an object and handed out through getters. The recordings empty-state lambda is nested inside
 * a transparent clickable surface that tints when focused, which turns it into a lazy-list item.
 * The backup and restore cards each stack a glyph, a title and a dimmed subtitle in a centered
 * column. The clear-history row puts a two-line label beside a confirm label. The lambdas read
 * theme colors and string resources only when they are composed, and they keep no state of their
 * own.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.landerel.app.R
import com.landerel.app.ui.components.TvEmptyState
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.theme.onBackground as OnBackground
import com.landerel.app.ui.theme.onSurface as OnSurface
import com.landerel.app.ui.theme.onSurfaceDim as OnSurfaceDim
import com.landerel.app.ui.theme.primary as Primary
import com.landerel.app.ui.theme.secondary as Secondary

/**
 * Each val is built once, when the object is first accessed. The getters return that stored
 * instance, so callers get the same lambda object on every call rather than a new one each time.
 */
internal object ComposableSingletonsSettingsScreen {
    // Empty-state content shown when there are no recordings
    private val recordingsEmptyState: @Composable BoxScope.() -> Unit = {
        TvEmptyState(
            stringResource(R.string.settings_recording_empty_title),
            stringResource(R.string.settings_recording_empty_subtitle)
        )
    }

    /**
     * Property initializers run top to bottom, so recordingsEmptyState must stay declared above this
     * one; moving it below would pass an uninitialized content value.
     */
    private val recordingsEmptyItem: @Composable LazyItemScope.() -> Unit = {
        val shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(12.dp))
        val colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = Primary.copy(alpha = 0.1f)
        )
        TvClickableSurface(
            onClick = {},
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
            shape = shape,
            colors = colors,
            content = recordingsEmptyState
        )
    }

    // Backup card content
    private val backupCardContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The backup and restore cards differ only in glyph, accent color (Primary here,
            // Secondary for restore) and title string. Their padding, spacing and typography
            // match, so the two cards lay out identically.
            Text(
                text = "\u2191",
                color = Primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = stringResource(R.string.settings_backup_data),
                color = Primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
            // The subtitle is drawn in OnSurfaceDim beneath the accent-colored title, which keeps
            // the title as the dominant line.
            Text(
                text = stringResource(R.string.settings_backup_subtitle),
                color = OnSurfaceDim,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    // Restore card content
    private val restoreCardContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "\u2193",
                color = Secondary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = stringResource(R.string.settings_restore_data),
                color = Secondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
            // This reuses the settings_backup_subtitle resource that the backup card also shows,
            // so editing that string changes both cards.
            Text(
                text = stringResource(R.string.settings_backup_subtitle),
                color = OnSurfaceDim,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    // Clear-history row content
    private val clearHistoryRowContent: @Composable BoxScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column only the width left after the confirm label is
            // measured. Long labels therefore wrap instead of pushing the confirm text out of the
            // row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.settings_clear_history),
                    color = OnSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
                // This secondary line uses OnBackground at 60% alpha rather than the OnSurfaceDim
                // used on the cards.
                Text(
                    text = stringResource(R.string.settings_clear_history_subtitle),
                    color = OnBackground.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The confirm label is plain text, and this row installs no click handling. Any action
            // has to come from whatever surface hosts this content.
            Text(
                text = stringResource(R.string.settings_clear_history_confirm),
                color = Primary,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }

    /**
     * Each getter returns the stored field without wrapping it, so repeated calls yield the
     * identical lambda.
     */
    fun getRecordingsEmptyState(): @Composable BoxScope.() -> Unit {
        return recordingsEmptyState
    }

    /**
     * Returns the surface-wrapped list-item form. Its onClick is an empty lambda, so the item can
     * be drawn inside a clickable surface but does nothing when clicked. Callers that want only
     * the empty-state content inside their own container should use getRecordingsEmptyState.
     */
    fun getRecordingsEmptyItem(): @Composable LazyItemScope.() -> Unit {
        return recordingsEmptyItem
    }

    fun getBackupCardContent(): @Composable BoxScope.() -> Unit {
        return backupCardContent
    }

    fun getRestoreCardContent(): @Composable BoxScope.() -> Unit {
        return restoreCardContent
    }

    fun getClearHistoryRowContent(): @Composable BoxScope.() -> Unit {
        return clearHistoryRowContent
    }
}
