/*
 * Shows a centered options dialog for one Category, with a button for each action whose callback
 * is non-null plus a Cancel button. A canInteract flag starts false and turns true after a delay
 * that is launched once, when the dialog is first composed. Every action click, the dismiss
 * lambda, and back-press and outside-click dismissal all check this flag, so presses that arrive
 * too early do nothing. Hide and reorder also call onDismissRequest after their action, while the
 * other actions leave closing the dialog to the caller. PremiumDialogAction draws each action as a
 * full-width button.
 */
package com.landerel.app.ui.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text

import com.landerel.app.R
import com.landerel.app.ui.interaction.mouseClickable
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.surfaceElevated
import com.landerel.domain.model.Category

import kotlinx.coroutines.delay

/**
 * Passing null for a callback leaves its button out. isPinned only chooses the pin or unpin label.
 */
@Composable
fun CategoryOptionsDialog(
    category: Category,
    onDismissRequest: () -> Unit,
    onSetAsDefault: (() -> Unit)? = null,
    isPinned: Boolean = false,
    onTogglePinned: (() -> Unit)? = null,
    onRename: (() -> Unit)? = null,
    onHide: (() -> Unit)? = null,
    onToggleLock: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    onReorderChannels: (() -> Unit)? = null,
) {
    // Actions and dismissal stay disabled for the first 500 ms after the dialog opens.
    val canInteract = remember { mutableStateOf(false) }
    // The blocker gets the current canInteract value on each recomposition. It is attached below
    // as a preview key handler on the Surface, so it sees key events before the buttons do.
    val blockOpenGesture = rememberDialogOpenGestureBlocker(canInteract.value)
    // Keyed on Unit, this effect runs once each time the dialog enters composition, and
    // recompositions do not restart the timer.
    LaunchedEffect(Unit) {
        delay(500)
        canInteract.value = true
    }
    // The lambda reads canInteract.value when it is called rather than when it is built. Once the
    // delay ends it lets dismissal through without being rebuilt, and it is rebuilt only when
    // onDismissRequest changes.
    val safeDismiss = remember(onDismissRequest) {
        {
            if (canInteract.value) {
                onDismissRequest()
            }
        }
    }
    // Both dismiss flags read canInteract.value during composition, so the properties are rebuilt
    // when the flag flips. Setting usePlatformDefaultWidth to false lets the width fraction below
    // decide the dialog's size.
    Dialog(
        onDismissRequest = safeDismiss,
        properties = DialogProperties(
            dismissOnBackPress = canInteract.value,
            dismissOnClickOutside = canInteract.value,
            usePlatformDefaultWidth = false,
        ),
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Picks a fraction of the available width. For example, 600.dp gives 0.9 × 600 =
            // 540.dp, 960.dp gives 0.56 × 960 = 537.6.dp, and 1920.dp gives 0.38 × 1920 =
            // 729.6.dp.
            val dialogWidth = when {
                maxWidth < 700.dp -> 0.9f
                maxWidth < 1280.dp -> 0.56f
                else -> 0.38f
            }
            Surface(
                modifier = Modifier
                    .fillMaxWidth(dialogWidth)
                    .onPreviewKeyEvent(blockOpenGesture),
                shape = RoundedCornerShape(24.dp),
                colors = SurfaceDefaults.colors(
                    containerColor = surfaceElevated,
                ),
            ) {
                // The background is applied before the padding, so the faint
                // primary-to-transparent gradient also fills the padded border.
                Column(
                    modifier = Modifier
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    primary.copy(alpha = 0.08f),
                                    Color.Transparent,
                                ),
                            ),
                        )
                        .padding(28.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = category.name,
                        color = onSurface,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Text(
                        text = stringResource(R.string.library_saved_manage_hint),
                        color = onSurfaceDim,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Actions appear in a fixed order: default, pin, rename, hide, reorder, lock,
                    // delete. Only those with non-null callbacks are shown.
                    onSetAsDefault?.let { action ->
                        PremiumDialogAction(
                            label = stringResource(R.string.category_options_set_default),
                            onClick = { if (canInteract.value) action() },
                        )
                    }
                    // Only the label depends on isPinned. The callback does the toggling, and the
                    // dialog stays open afterward.
                    onTogglePinned?.let { action ->
                        PremiumDialogAction(
                            label = stringResource(
                                if (isPinned) R.string.category_options_unpin else R.string.category_options_pin,
                            ),
                            onClick = { if (canInteract.value) action() },
                        )
                    }
                    onRename?.let { action ->
                        PremiumDialogAction(
                            label = stringResource(R.string.category_options_rename),
                            onClick = { if (canInteract.value) action() },
                        )
                    }
                    onHide?.let { action ->
                        PremiumDialogAction(
                            label = stringResource(R.string.category_options_hide),
                            onClick = {
                                if (canInteract.value) {
                                    // The action runs first and then onDismissRequest is called
                                    // directly. The canInteract check just above already guards
                                    // both calls, so safeDismiss is not needed here.
                                    action()
                                    onDismissRequest()
                                }
                            },
                        )
                    }
                    onReorderChannels?.let { action ->
                        PremiumDialogAction(
                            label = stringResource(R.string.category_options_reorder),
                            onClick = {
                                if (canInteract.value) {
                                    // Same order as hide: first the action, then the dialog is
                                    // closed.
                                    action()
                                    onDismissRequest()
                                }
                            },
                        )
                    }
                    // The label follows category.isUserProtected as it was when the dialog was
                    // composed. It updates only if the caller passes in a changed Category.
                    onToggleLock?.let { action ->
                        PremiumDialogAction(
                            label = if (category.isUserProtected) {
                                stringResource(R.string.category_options_unlock)
                            } else {
                                stringResource(R.string.category_options_lock)
                            },
                            onClick = { if (canInteract.value) action() },
                        )
                    }
                    // destructive = true switches this button to the error container colors.
                    onDelete?.let { action ->
                        PremiumDialogAction(
                            label = stringResource(R.string.category_options_delete),
                            destructive = true,
                            onClick = { if (canInteract.value) action() },
                        )
                    }
                    // Cancel goes through safeDismiss for both button clicks and mouse clicks, so
                    // it is blocked during the same opening delay.
                    Button(onClick = safeDismiss,
                        modifier = Modifier.mouseClickable(onClick = safeDismiss), colors = ButtonDefaults.colors(
                            containerColor = Color.White.copy(alpha = 0.08f),
                            contentColor = onSurface,
                        ),
                    ) { Text(stringResource(android.R.string.cancel)) }
                }
            }
        }
    }
}

@Composable
private fun PremiumDialogAction(
    label: String,
    onClick: () -> Unit,
    destructive: Boolean = false,
) {
    // The same onClick is wired into Button and into mouseClickable, so either path triggers it.
    // fillMaxWidth gives all action rows equal width.
    Button(onClick = onClick,
        modifier = Modifier.fillMaxWidth().mouseClickable(onClick = onClick), colors = ButtonDefaults.colors(
            containerColor = when {
                // Destructive actions take their colors from the theme's error container. All
                // other buttons use the same translucent white as Cancel.
                destructive -> MaterialTheme.colorScheme.errorContainer
                else -> Color.White.copy(alpha = 0.08f)
            },
            contentColor = when {
                destructive -> MaterialTheme.colorScheme.onErrorContainer
                else -> onSurface
            },
        ),
    ) {
        Text(label)
    }
}
