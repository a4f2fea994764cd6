/*
 * Adapts the view model's reset of pending protection changes into a no-argument callback.
 */
package com.landerel.app.ui.screens.settings.parental

internal class ResetProtectionChangesHandler(
    private val viewModel: ParentalControlGroupViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetProtectionChanges()
    }
}
