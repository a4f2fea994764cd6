/*
 * No-argument action that navigates to the fixed movies route when invoked.
 */
package com.landerel.app.ui.screens.dashboard

internal class OpenMoviesAction(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigate("movies")
    }
}
