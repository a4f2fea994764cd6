package com.landerel.app.ui.screens.dashboard

import com.landerel.app.navigation.Routes
import com.landerel.app.ui.screens.home.HomeViewModel

internal class OpenRecentChannelsAction(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Same as OpenLiveTvAction except it opens the recent channels, not the favourites.
        onNavigate(Routes.liveTv(HomeViewModel.RECENT_ID))
    }
}
