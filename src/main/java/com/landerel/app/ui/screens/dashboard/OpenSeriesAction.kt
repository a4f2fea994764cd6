/*
 * No-argument action that navigates to the fixed series route when invoked.
 */
package com.landerel.app.ui.screens.dashboard

internal class OpenSeriesAction(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigate("series")
    }
}
