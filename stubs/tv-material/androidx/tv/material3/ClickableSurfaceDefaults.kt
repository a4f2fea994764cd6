// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Packs the defaults for a clickable Surface's shape, colours, scale and border.
 */
object ClickableSurfaceDefaults {
    fun shape(shape: Shape = RoundedCornerShape(8.dp)): ClickableSurfaceShape =
        ClickableSurfaceShape(shape)

    /**
     * Takes no disabled colours, unlike tv-material's, so a disabled state falls back to the
     * unfocused ones.
     */
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ): ClickableSurfaceColors = ClickableSurfaceColors(
        StateColors(
            container = containerColor,
            content = contentColor,
            focusedContainer = focusedContainerColor,
            focusedContent = focusedContentColor,
            pressedContainer = pressedContainerColor,
            pressedContent = pressedContentColor,
        ),
    )

    fun scale(focusedScale: Float = 1.1f): ClickableSurfaceScale = ClickableSurfaceScale(focusedScale)

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border.None,
    ): ClickableSurfaceBorder =
        ClickableSurfaceBorder(border, focusedBorder)
}
