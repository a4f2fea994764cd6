// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object SelectableSurfaceDefaults {
    fun shape(shape: Shape = RoundedCornerShape(8.dp)): SelectableSurfaceShape =
        SelectableSurfaceShape(shape)

    /** Focus wins over selection: a focused selected surface takes the focused colours. */
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        selectedContainerColor: Color =
            MaterialTheme.colorScheme.inverseSurface.copy(alpha = 0.5f),
        selectedContentColor: Color = contentColor,
    ): SelectableSurfaceColors = SelectableSurfaceColors(
        StateColors(
            container = containerColor,
            content = contentColor,
            focusedContainer = focusedContainerColor,
            focusedContent = focusedContentColor,
            pressedContainer = focusedContainerColor,
            pressedContent = focusedContentColor,
            selectedContainer = selectedContainerColor,
            selectedContent = selectedContentColor,
        ),
    )

    /** [border] is drawn while unfocused (selected or not), [focusedBorder] while focused. */
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border.None,
    ): SelectableSurfaceBorder =
        SelectableSurfaceBorder(border, focusedBorder)
}
