/*
 * Collects a numeric PIN in a masked field inside PremiumDialog and hands it to the caller to
 * check. Local state holds the typed digits. A delayed effect focuses the field once the dialog
 * window is up, and a second effect empties the field whenever the caller reports a new error. The
 * keyboard's Done action and the footer's primary button run the same confirm step, which ignores
 * an empty PIN.
 */
package com.landerel.app.ui.components.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.theme.errorColor
import kotlinx.coroutines.delay

/**
 * Asks for the parental PIN: digits only, shown masked. Confirm (or the keyboard's Done) hands the
 * PIN to [onConfirm]; the caller checks it and passes [error] back, which also clears the field.
 */
@Composable
fun PinDialog(onDismiss: () -> Unit, onConfirm: (pin: String) -> Unit, error: String?) {
    // Holds the typed digits only; it survives recomposition but starts empty each time the dialog
    // enters composition.
    var pin by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so the focus request runs once per showing of the dialog and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // The dialog's window must be attached before its field can take focus.
        delay(150)
        // requestFocus throws when the requester is not yet attached to a focusable node, so a
        // failure is swallowed and the field just stays unfocused.
        runCatching { focusRequester.requestFocus() }
    }
    // Runs when error changes, and a non-null value empties the field for the next attempt.
    // Sending the same error string again does not rerun it, and error going back to null leaves
    // the typed pin as it is.
    LaunchedEffect(error) { if (error != null) pin = "" }
    // Done and the footer button both call this, and an empty pin never reaches onConfirm.
    val confirm = { if (pin.isNotEmpty()) onConfirm(pin) }
    PremiumDialog(
        title = stringResource(R.string.pin_dialog_title),
        subtitle = "",
        onDismiss = onDismiss,
        maxWidthFraction = 0.36f,
        content = {
            SearchInput(
                value = pin,
                onValueChange = { typed -> pin = typed.filter(Char::isDigit) },
                placeholder = "",
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { confirm() }),
                visualTransformation = PasswordVisualTransformation(),
            )
            error?.let { Text(text = it, color = errorColor, style = MaterialTheme.typography.bodyMedium) }
        },
        footer = {
            PremiumDialogFooterButton(label = stringResource(R.string.pin_dialog_cancel), onClick = onDismiss)
            PremiumDialogFooterButton(
                label = stringResource(R.string.action_done),
                onClick = confirm,
                isPrimary = true,
                enabled = pin.isNotEmpty(),
            )
        },
    )
}
