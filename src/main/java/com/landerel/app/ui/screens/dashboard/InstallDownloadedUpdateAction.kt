/*
 * Wraps the view model's installDownloadedUpdate call as a no-argument action that runs only when
 * invoked.
 */
package com.landerel.app.ui.screens.dashboard

internal class InstallDownloadedUpdateAction(
    private val viewModel: DashboardViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.installDownloadedUpdate()
    }
}
