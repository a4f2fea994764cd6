package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.theme.primary

/** Shared composable lambdas used by the settings dialog components. */
internal object ComposableSingletonsSettingsDialogComponents {
    // Cancel label
    internal val cancelLabel: @Composable BoxScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.settings_cancel),
                modifier =
                    androidx.compose.ui.Modifier.padding(
                        horizontal = 14.dp,
                        vertical = 9.dp,
                    ),
                color = primary,
                style = MaterialTheme.typography.labelMedium,
            )
        }

    // Change label
    internal val changeLabel: @Composable BoxScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.settings_change),
                modifier =
                    androidx.compose.ui.Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 10.dp,
                    ),
                style = MaterialTheme.typography.labelMedium,
            )
        }

    // Remove quick filter label
    internal val removeQuickFilterLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.settings_live_tv_quick_filters_remove))
        }
}
