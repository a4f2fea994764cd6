package com.landerel.app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.zIndex

/**
 * Keeps vertical scrolling that starts inside this element (a horizontal row) from reaching the
 * vertical list around it: what the row leaves of a drag or fling is taken here.
 */
fun Modifier.suppressParentVerticalScroll(): Modifier = nestedScroll(VerticalScrollSink)

private object VerticalScrollSink : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        Offset(0f, available.y)

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
        Velocity(0f, available.y)
}

/**
 * For small items packed in a row: while focused, the item draws above its neighbours, so its
 * focus scale and border are not hidden under the next item.
 */
fun Modifier.tvShallowFocus(): Modifier = composed {
    var focused by remember { mutableStateOf(false) }
    zIndex(if (focused) 1f else 0f).onFocusChanged { focused = it.hasFocus }
}
