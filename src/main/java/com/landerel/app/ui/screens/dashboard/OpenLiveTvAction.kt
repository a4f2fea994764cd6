package com.landerel.app.ui.screens.dashboard

import com.landerel.app.navigation.Routes

internal class OpenLiveTvAction(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Opens live TV with the fixed category id -999; OpenLiveTvAltAction passes -998 instead.
        onNavigate(Routes.liveTv(-999L))
    }
}
