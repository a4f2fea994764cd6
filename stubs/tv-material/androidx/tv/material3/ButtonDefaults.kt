// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.ui.graphics.Color

/**
 * Builds the holders Button reads for colours, scale and border.
 */
object ButtonDefaults {
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
        contentColor: Color = MaterialTheme.colorScheme.surface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color =
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
    ): ButtonColors = ButtonColors(
        StateColors(
            container = containerColor,
            content = contentColor,
            focusedContainer = focusedContainerColor,
            focusedContent = focusedContentColor,
            pressedContainer = pressedContainerColor,
            pressedContent = pressedContentColor,
            disabledContainer = disabledContainerColor,
            disabledContent = disabledContentColor,
        ),
    )

    /**
     * Scale and border take no pressed or disabled values, unlike tv-material, which does.
     */
    fun scale(focusedScale: Float = 1.1f): ButtonScale = ButtonScale(focusedScale)

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border.None,
    ): ButtonBorder =
        ButtonBorder(border, focusedBorder)
}
