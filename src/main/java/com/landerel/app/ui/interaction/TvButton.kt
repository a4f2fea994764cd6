/*
 * Wraps the TV Material Button so that pointer input triggers the same onClick as the button's own
 * key-driven click.
 */
package com.landerel.app.ui.interaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonColors
import androidx.tv.material3.ButtonDefaults

/** A TV Material button that a mouse or touchpad can click too. */
@Composable
fun TvButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.colors(),
    content: @Composable RowScope.() -> Unit,
) {
    // enabled is passed both to the pointer modifier and to the button itself. The caller's
    // modifier comes before mouseClickable in the chain.
    Button(
        onClick = onClick,
        modifier = modifier.mouseClickable(enabled = enabled, onClick = onClick),
        enabled = enabled,
        colors = colors,
        content = content,
    )
}
