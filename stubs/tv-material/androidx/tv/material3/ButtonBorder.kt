// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

/**
 * The border of a [Button] while unfocused and while focused;
 * made by [ButtonDefaults.border].
 */
class ButtonBorder internal constructor(
    internal val border: Border,
    internal val focusedBorder: Border,
)
