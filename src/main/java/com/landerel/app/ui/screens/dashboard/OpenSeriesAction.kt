package com.landerel.app.ui.screens.dashboard

private class OpenSeriesAction(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Navigates to the fixed "series" route, whatever the screen state.
        onNavigate("series")
    }
}
