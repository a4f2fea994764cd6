package com.landerel.app.ui.screens.dashboard

import com.landerel.app.navigation.Routes

internal class OpenLiveTvAltAction(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Same as OpenLiveTvAction except the fixed category id is -998, not -999.
        onNavigate(Routes.liveTv(-998L))
    }
}
