/*
 * Plays a navigation sound when a chip gains focus, keeping the previous focus state in a shared
 * MutableState between callbacks.
 */
package com.landerel.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

import com.landerel.app.ui.interaction.TvInteractionSounds

class ChipFocusListener(
    private val sounds: TvInteractionSounds,
    private val wasFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Play the navigation sound only when focus is newly gained
        if (focusState.isFocused && !wasFocused.value) {
            sounds.playNavigate()
        }
        // Storing the state on every callback, including focus loss, lets the next gain play
        // again.
        wasFocused.value = focusState.isFocused
    }
}
