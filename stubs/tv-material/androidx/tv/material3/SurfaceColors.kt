// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.ui.graphics.Color

/** Colours of a plain [Surface]; made by [SurfaceDefaults.colors]. */
class SurfaceColors internal constructor(
    internal val containerColor: Color,
    internal val contentColor: Color,
)
