/*
 * Edits a custom group's name inside PremiumDialog and passes the raw text to the caller, which
 * validates it and may send back an error that shows under the field.
 */
package com.landerel.app.ui.components.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.theme.errorColor

/** Renames a custom group: the field starts with [currentName]; the caller checks the new name. */
@Composable
fun RenameGroupDialog(currentName: String, error: String?, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Keyed on currentName: a new current name resets the field to it and drops any edits, while
    // typed text survives ordinary recomposition.
    var name by remember(currentName) { mutableStateOf(currentName) }
    // Save is disabled while the name is blank, but onConfirm receives the text untrimmed, so "
    // News " arrives exactly as typed. The error text has no effect on the field's contents.
    PremiumDialog(
        title = stringResource(R.string.add_group_rename),
        subtitle = "",
        onDismiss = onDismiss,
        maxWidthFraction = 0.42f,
        content = {
            SearchInput(
                value = name,
                onValueChange = { name = it },
                placeholder = stringResource(R.string.add_group_name_hint),
                modifier = Modifier.fillMaxWidth(),
            )
            error?.let { Text(text = it, color = errorColor, style = MaterialTheme.typography.bodyMedium) }
        },
        footer = {
            PremiumDialogFooterButton(label = stringResource(R.string.add_group_cancel), onClick = onDismiss)
            PremiumDialogFooterButton(
                label = stringResource(R.string.action_save),
                onClick = { onConfirm(name) },
                isPrimary = true,
                enabled = name.isNotBlank(),
            )
        },
    )
}
