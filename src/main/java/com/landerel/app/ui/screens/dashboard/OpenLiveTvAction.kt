package com.landerel.app.ui.screens.dashboard

import com.landerel.app.navigation.Routes
import com.landerel.app.ui.screens.home.HomeViewModel

internal class OpenLiveTvAction(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Opens live TV on its favourites category; OpenRecentChannelsAction opens the recent channels instead.
        onNavigate(Routes.liveTv(HomeViewModel.FAVORITES_ID))
    }
}
