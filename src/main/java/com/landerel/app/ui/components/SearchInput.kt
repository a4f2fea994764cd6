/*
 * SearchInput wraps BasicTextField as a single-line field with a highlight background and a border
 * that tracks focus. While the value is empty, a placeholder is drawn beneath the text. The caller
 * owns the value and gets each edit through onValueChange. Up and down presses are intercepted
 * before the field sees them and passed to the focus manager, so a remote can leave the field
 * vertically.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.ui.theme.divider
import com.landerel.app.ui.theme.focusBorder
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.surfaceHighlight

/**
 * A one-line text field; [placeholder] shows while it is empty. Focus draws a bright border, so
 * the field being typed into is plain to see.
 */
@Composable
fun SearchInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Set by onFocusChanged and read by the border: 2dp in focusBorder while focused, 1dp in
    // divider otherwise.
    var focused by remember { mutableStateOf(false) }
    // One shape serves the background and the border so their corners match.
    val shape = RoundedCornerShape(12.dp)
    val focusManager = LocalFocusManager.current
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .onFocusChanged { focused = it.isFocused }
            // One line has no line to move to: up and down take the remote's focus out of the field.
            .onPreviewKeyEvent { event ->
                event.type == KeyEventType.KeyDown && when (event.key) {
                    // Only KeyDown is checked, and the result of moveFocus is returned, so the key
                    // is consumed only when focus actually moved; otherwise it reaches the field.
                    Key.DirectionUp -> focusManager.moveFocus(FocusDirection.Up)
                    Key.DirectionDown -> focusManager.moveFocus(FocusDirection.Down)
                    else -> false
                }
            }
            .background(surfaceHighlight, shape)
            .border(if (focused) 2.dp else 1.dp, if (focused) focusBorder else divider, shape),
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = onSurface),
        cursorBrush = SolidColor(primary),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField ->
            Box(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                // Checks the raw value, not the transformed text, so a visual transformation does
                // not change when the placeholder shows.
                if (value.isEmpty()) {
                    Text(text = placeholder, color = onSurfaceDim, style = MaterialTheme.typography.bodyLarge)
                }
                // Drawn after the placeholder, so the cursor and text sit on top within the same
                // padded box.
                innerTextField()
            }
        },
    )
}
