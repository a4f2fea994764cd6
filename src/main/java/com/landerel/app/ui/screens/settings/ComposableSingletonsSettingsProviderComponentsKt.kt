/*
 * Prebuilt composable lambdas that draw the labels for the provider settings buttons and options,
 * each one a single Text that reads a string resource. Because each is a val on an object, every
 * caller gets the same lambda instance. All but customSyncLabel use a BoxScope receiver, so they
 * fit box-style button content. Styles follow two sizes: labelMedium with 16 by 10 dp padding, and
 * labelSmall with 10 by 8 dp padding for the retry labels. Color marks the role: primary,
 * secondary, errorColor for delete, and fixed white for connect.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.theme.errorColor
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.secondary

// Shared composable button contents for the settings provider components.
internal object ComposableSingletonsSettingsProviderComponentsKt {
    /**
     * The only RowScope label, and the only one with no style, color or padding, so it uses the
     * text style, content color and spacing of whatever row contains it.
     */
    val customSyncLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_sync_option_custom),
        )
    }
    /**
     * Uses primary color at the larger size, like categoryControlsLabel, unlike the
     * secondary-colored retry labels.
     */
    val refreshVodClassificationLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_m3u_vod_classification_refresh),
            style = MaterialTheme.typography.labelMedium,
            color = primary,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
    /**
     * The three retry labels differ only in their string; any change to size, color or padding
     * here should be made to all three to keep them matching.
     */
    val retryEpgLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_retry_epg),
            style = MaterialTheme.typography.labelSmall,
            color = secondary,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
        )
    }
    val retryMoviesLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_retry_movies),
            style = MaterialTheme.typography.labelSmall,
            color = secondary,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
        )
    }
    val retrySeriesLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_retry_series),
            style = MaterialTheme.typography.labelSmall,
            color = secondary,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
        )
    }
    /**
     * Color.White is fixed and does not follow the theme palette the other labels draw from.
     */
    val connectLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_connect),
            style = MaterialTheme.typography.labelMedium,
            color = Color.White,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
    val editLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_edit),
            style = MaterialTheme.typography.labelMedium,
            color = secondary,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
    /**
     * errorColor sets delete apart from edit, which has the same size and padding.
     */
    val deleteLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_delete),
            style = MaterialTheme.typography.labelMedium,
            color = errorColor,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
    val categoryControlsLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_provider_category_controls_action),
            style = MaterialTheme.typography.labelMedium,
            color = primary,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}
