// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

/** How much a clickable Surface grows while focused; made by [ClickableSurfaceDefaults.scale]. */
class ClickableSurfaceScale internal constructor(internal val focusedScale: Float)
