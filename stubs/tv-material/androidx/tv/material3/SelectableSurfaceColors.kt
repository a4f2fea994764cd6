// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

/** Colours per state of a selectable Surface; made by [SelectableSurfaceDefaults.colors]. */
class SelectableSurfaceColors internal constructor(internal val colors: StateColors)
