package com.landerel.app.ui.components.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent

/**
 * A key handler for a dialog's onPreviewKeyEvent: while [canInteract] is false it takes every key,
 * so the press that opened the dialog (or a stray one right after) reaches none of its buttons.
 */
@Composable
fun rememberDialogOpenGestureBlocker(canInteract: Boolean): (KeyEvent) -> Boolean =
    remember(canInteract) { { _: KeyEvent -> !canInteract } }
