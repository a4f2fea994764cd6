// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

/** A plain surface: [shape] filled with the container colour, its content in the content colour. */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    colors: SurfaceColors = SurfaceDefaults.colors(),
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier.background(colors.containerColor, shape).clip(shape),
        propagateMinConstraints = true,
    ) {
        CompositionLocalProvider(LocalContentColor provides colors.contentColor) { content() }
    }
}

/** A surface that takes focus and is clicked with the remote's centre key, Enter or a tap. */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.scale(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    content: @Composable BoxScope.() -> Unit,
) {
    // Enabled is fixed to true here and there is no long-click handler, whereas tv-material's
    // clickable Surface takes enabled and onLongClick parameters.
    InteractiveSurface(
        onClick = onClick, modifier = modifier, enabled = true, selected = false,
        shape = shape.shape, colors = colors.colors, focusedScale = scale.focusedScale,
        border = border.border, focusedBorder = border.focusedBorder, content = content,
    )
}

/** A clickable surface that also shows whether it is [selected]. */
@Composable
fun Surface(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: SelectableSurfaceShape = SelectableSurfaceDefaults.shape(),
    colors: SelectableSurfaceColors = SelectableSurfaceDefaults.colors(),
    border: SelectableSurfaceBorder = SelectableSurfaceDefaults.border(),
    content: @Composable BoxScope.() -> Unit,
) {
    // Focus always scales this surface to 1.1 because it takes no scale argument, unlike
    // tv-material's selectable Surface.
    InteractiveSurface(
        onClick = onClick, modifier = modifier, enabled = true, selected = selected,
        shape = shape.shape, colors = colors.colors, focusedScale = 1.1f,
        border = border.border, focusedBorder = border.focusedBorder, content = content,
    )
}

private val ClickKeys = setOf(Key.DirectionCenter, Key.Enter, Key.NumPadEnter)

/**
 * The work behind the clickable surfaces and Button. It is focusable whatever the input mode, as on
 * a TV; a click is the release of a click key or a tap. Focus scales it up; colours and border
 * follow the state.
 */
@Composable
internal fun InteractiveSurface(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    selected: Boolean,
    shape: Shape,
    colors: StateColors,
    focusedScale: Float,
    border: Border,
    focusedBorder: Border,
    content: @Composable BoxScope.() -> Unit,
) {
    val currentOnClick by rememberUpdatedState(onClick)
    var focused by remember { mutableStateOf(false) }
    var pressed by remember { mutableStateOf(false) }
    val scale = if (focused) focusedScale else 1f
    val shownBorder = if (focused) focusedBorder else border
    Box(
        modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .semantics {
                role = Role.Button
                if (enabled) onClick { currentOnClick(); true }
            }
            .onFocusChanged { focused = it.isFocused }
            .onKeyEvent { event ->
                if (!enabled || event.key !in ClickKeys) return@onKeyEvent false
                when (event.type) {
                    KeyEventType.KeyDown -> pressed = true
                    KeyEventType.KeyUp -> if (pressed) {
                        pressed = false
                        currentOnClick()
                    }
                }
                true
            }
            .focusable()
            .pointerInput(enabled) {
                if (enabled) {
                    detectTapGestures(
                        onPress = {
                            pressed = true
                            tryAwaitRelease()
                            pressed = false
                        },
                        onTap = { currentOnClick() },
                    )
                }
            }
            .background(colors.container(enabled, focused, pressed, selected), shape)
            .border(shownBorder.border, shownBorder.shape ?: shape)
            .clip(shape),
        propagateMinConstraints = true,
    ) {
        CompositionLocalProvider(
            LocalContentColor provides colors.content(enabled, focused, pressed, selected),
        ) { content() }
    }
}
