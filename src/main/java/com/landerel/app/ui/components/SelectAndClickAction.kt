/*
 * Plays the select sound, then runs the chip's onSelected callback, on each invocation.
 */
package com.landerel.app.ui.components

import com.landerel.app.ui.interaction.TvInteractionSounds

class SelectAndClickAction(
    private val sounds: TvInteractionSounds,
    private val chip: ChipRowItem,
) : () -> Unit {
    override fun invoke() {
        sounds.playSelect()
        chip.onSelected()
    }
}
