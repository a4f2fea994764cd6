// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.ui.graphics.Shape

/** The shape of a clickable Surface; made by [ClickableSurfaceDefaults.shape]. */
class ClickableSurfaceShape internal constructor(internal val shape: Shape)
