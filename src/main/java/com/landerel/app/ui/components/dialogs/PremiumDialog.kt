package com.landerel.app.ui.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.ButtonColors
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.theme.errorColor
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceBright
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.surface
import com.landerel.app.ui.theme.surfaceElevated

/**
 * The shared dialog: a panel [maxWidthFraction] of the screen wide with a title, a subtitle (left
 * out when blank), the [content] in a column, and the [footer] buttons in a row at the end (a content part
 * weighted with fill false gets what the footer leaves of the screen).
 */
@Composable
fun PremiumDialog(
    title: String,
    subtitle: String,
    onDismiss: () -> Unit,
    maxWidthFraction: Float,
    content: @Composable ColumnScope.() -> Unit,
    footer: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Surface(
                modifier = Modifier.fillMaxWidth(maxWidthFraction),
                shape = RoundedCornerShape(24.dp),
                colors = SurfaceDefaults.colors(containerColor = surfaceElevated, contentColor = onSurface),
            ) {
                Column(
                    modifier = Modifier.padding(28.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    Text(text = title, color = onSurface, style = MaterialTheme.typography.headlineSmall)
                    if (subtitle.isNotBlank()) {
                        Text(text = subtitle, color = onSurfaceDim, style = MaterialTheme.typography.bodyMedium)
                    }
                    content()
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) { footer() }
                }
            }
        }
    }
}

/** A full-width option inside a PremiumDialog's content. */
@Composable
fun PremiumDialogActionButton(label: String, enabled: Boolean = true, onClick: () -> Unit) {
    TvButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        colors = premiumButtonColors(isPrimary = false, destructive = false),
    ) { Text(label) }
}

/** A button in a PremiumDialog's footer; the primary one is filled, a destructive one red. */
@Composable
fun PremiumDialogFooterButton(
    label: String,
    onClick: () -> Unit,
    isPrimary: Boolean = false,
    destructive: Boolean = false,
    enabled: Boolean = true,
) {
    TvButton(
        onClick = onClick,
        enabled = enabled,
        colors = premiumButtonColors(isPrimary = isPrimary, destructive = destructive),
    ) { Text(label) }
}

/**
 * Unfocused: a faint (or primary, or red-tinted) container with readable text. Focused: a white
 * container with dark text (red with dark text when destructive), so focus is unmistakable.
 */
@Composable
private fun premiumButtonColors(isPrimary: Boolean, destructive: Boolean): ButtonColors =
    ButtonDefaults.colors(
        containerColor = when {
            destructive -> errorColor.copy(alpha = 0.18f)
            isPrimary -> primary
            else -> Color.White.copy(alpha = 0.08f)
        },
        contentColor = when {
            destructive -> errorColor
            isPrimary -> surface
            else -> onSurface
        },
        focusedContainerColor = if (destructive) errorColor else onSurfaceBright,
        focusedContentColor = surface,
    )
