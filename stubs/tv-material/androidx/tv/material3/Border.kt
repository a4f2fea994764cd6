// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A surface's border: the stroke, drawn in [shape], or in the surface's own shape when null. */
class Border(val border: BorderStroke, val shape: Shape? = null) {
    companion object {
        /** No visible border. */
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}
