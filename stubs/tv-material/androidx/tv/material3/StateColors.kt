// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.ui.graphics.Color

/**
 * Container and content colours of an interactive surface per state. Disabled wins, then pressed,
 * then focused (also over selected), then selected.
 */
internal class StateColors(
    private val container: Color,
    private val content: Color,
    private val focusedContainer: Color,
    private val focusedContent: Color,
    private val pressedContainer: Color,
    private val pressedContent: Color,
    private val selectedContainer: Color = container,
    private val selectedContent: Color = content,
    private val disabledContainer: Color = container,
    private val disabledContent: Color = content,
) {
    fun container(enabled: Boolean, focused: Boolean, pressed: Boolean, selected: Boolean): Color =
        when {
            !enabled -> disabledContainer
            pressed -> pressedContainer
            focused -> focusedContainer
            selected -> selectedContainer
            else -> container
        }

    fun content(enabled: Boolean, focused: Boolean, pressed: Boolean, selected: Boolean): Color =
        when {
            !enabled -> disabledContent
            pressed -> pressedContent
            focused -> focusedContent
            selected -> selectedContent
            else -> content
        }
}
