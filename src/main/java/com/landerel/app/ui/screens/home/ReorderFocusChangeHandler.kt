/*
 * Copies each focus change into a mutable Boolean state, so composables that read it recompose
 * when focus is gained or lost.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ReorderFocusChangeHandler(
  private val isFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
  override fun invoke(focusState: FocusState) {
    isFocused.value = focusState.isFocused
  }
}
