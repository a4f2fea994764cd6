/*
 * Shared composables for VOD screens: one shows a pending message in a snackbar and then reports
 * it consumed; the other shows a PIN dialog that checks the PIN asynchronously and reports success
 * or an error.
 */
package com.landerel.app.ui.screens.vod

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.landerel.app.ui.components.dialogs.PinDialog
import kotlinx.coroutines.launch

@Composable
internal fun HandleVodUserMessage(
    userMessage: String?,
    snackbarHostState: SnackbarHostState,
    onShown: () -> Unit,
) {
    // Keyed on the message text, so posting the identical string again without first clearing it
    // to null does not show it again.
    LaunchedEffect(userMessage) {
        if (userMessage != null) {
            snackbarHostState.showSnackbar(userMessage)
            // Runs only after showSnackbar returns when the snackbar is dismissed; if the effect
            // is cancelled first, onShown is skipped.
            onShown()
        }
    }
}

@Composable
internal fun ProtectedVodPinDialog(
    visible: Boolean,
    error: String?,
    incorrectPinMessage: String,
    onDismissRequest: () -> Unit,
    onVerified: () -> Unit,
    onErrorChange: (String?) -> Unit,
    verifyPin: suspend (String) -> Boolean,
) {
    // Returning before rememberCoroutineScope drops the scope when hidden, cancelling any
    // verification still running.
    if (!visible) return

    val scope = rememberCoroutineScope()
    PinDialog(
        onDismiss = onDismissRequest,
        onConfirm = { pin ->
            scope.launch {
                val isValid = verifyPin(pin)
                // A valid PIN clears the error before onVerified runs.
                if (isValid) {
                    onErrorChange(null)
                    onVerified()
                } else {
                    onErrorChange(incorrectPinMessage)
                }
            }
        },
        error = error,
    )
}
