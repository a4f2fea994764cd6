/*
 * Toggles the shared dragging channel: a row already being dragged clears it to null, and any
 * other row makes its own channel the dragged one.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Channel

internal class ReorderDragToggleHandler(
  private val isDraggingThis: Boolean,
  private val channel: Channel,
  private val draggingChannel: MutableState<Channel?>,
) : () -> Unit {
  override fun invoke() {
    draggingChannel.value = if (isDraggingThis) null else channel
  }
}
