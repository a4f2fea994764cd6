/*
 * Wraps the TV Material clickable Surface so that pointer input can trigger onClick too. Shape,
 * colours, scale and border pass straight through, and each defaults to the library's value.
 */
package com.landerel.app.ui.interaction

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.tv.material3.ClickableSurfaceBorder
import androidx.tv.material3.ClickableSurfaceColors
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.ClickableSurfaceScale
import androidx.tv.material3.ClickableSurfaceShape
import androidx.tv.material3.Surface

/** A TV Material clickable surface that a mouse or touchpad can click too. */
@Composable
fun TvClickableSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.scale(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    content: @Composable BoxScope.() -> Unit,
) {
    // Unlike TvButton, this takes no enabled flag, so mouseClickable gets only onClick and the
    // Surface keeps its own default enabled state. The caller's modifier is applied first, and the
    // pointer handler is appended after it.
    Surface(
        onClick = onClick,
        modifier = modifier.mouseClickable(onClick = onClick),
        shape = shape,
        colors = colors,
        scale = scale,
        border = border,
        content = content,
    )
}
