/*
 * Supplies one lambda, held as an object property, that draws the settings empty state with a
 * title and subtitle string. Its LazyItemScope receiver lets it serve as the content of a lazy
 * list item.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.landerel.app.R
import com.landerel.app.ui.components.TvEmptyState

// Empty-state item shown when no providers are configured.
internal object ComposableSingletonsSettingsProviderSectionKt {
    /**
     * Fills the list width, with 8 dp above and below to space it from neighbouring items.
     */
    val noProvidersItem: @Composable LazyItemScope.() -> Unit = {
        TvEmptyState(
            title = stringResource(R.string.settings_no_providers),
            subtitle = stringResource(R.string.settings_no_providers_subtitle),
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
        )
    }
}
