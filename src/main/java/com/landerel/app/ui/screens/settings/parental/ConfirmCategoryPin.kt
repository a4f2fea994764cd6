/*
 * Handles a PIN entered in the category protection dialog, acting on the pending action held in
 * the shared pinAction state.
 */
package com.landerel.app.ui.screens.settings.parental

import android.content.Context

import androidx.compose.runtime.MutableState

import com.landerel.app.R

internal suspend fun confirmCategoryPin(
    viewModel: ParentalControlGroupViewModel,
    pin: String,
    context: Context,
    pinAction: MutableState<CategoryPinAction?>,
    showPinDialog: MutableState<Boolean>,
    pinError: MutableState<String?>
) {
    // With no pending action, the function returns without changing any state.
    when (pinAction.value ?: return) {
        CategoryPinAction.SET_NEW -> {
            viewModel.setParentalPin(pin)
            // The new PIN is stored before the pending protection changes are saved.
            viewModel.saveProtectionChanges()
            showPinDialog.value = false
            pinAction.value = null
            pinError.value = null
        }
        CategoryPinAction.VERIFY_EXISTING -> {
            if (viewModel.verifyPin(pin)) {
                viewModel.saveProtectionChanges()
                showPinDialog.value = false
                pinAction.value = null
                pinError.value = null
            } else {
                // On a wrong PIN the dialog and pending action stay as they are, so the user can
                // retry; only the error text changes.
                pinError.value = context.getString(R.string.home_incorrect_pin)
            }
        }
    }
}
