/*
 * Navigates from a live shortcut to the live TV route for its category, or to plain live_tv when
 * the category id is null.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.app.navigation.Routes

internal class LiveShortcutNavigator(
    private val onNavigate: (String) -> Unit
) : (DashboardLiveShortcut) -> Unit {
    override fun invoke(shortcut: DashboardLiveShortcut) {
        shortcut.categoryId?.let { onNavigate(Routes.liveTv(it)) }
            ?: onNavigate("live_tv")
    }
}
