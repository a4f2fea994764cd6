package com.landerel.app.ui.screens.player.overlay

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** From a season row, right moves focus into the episode list. */
class EpisodeFocusProperties(
    private val episodeEntryFocusRequester: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.right = episodeEntryFocusRequester
    }
}
