/*
 * Behaves the same as SelectAndClickAction, playing the select sound and then calling the chip's
 * onSelected callback each time.
 */
package com.landerel.app.ui.components

import com.landerel.app.ui.interaction.TvInteractionSounds

class SelectAndClickAlternateAction(
    private val sounds: TvInteractionSounds,
    private val chip: ChipRowItem,
) : () -> Unit {
    override fun invoke() {
        sounds.playSelect()
        chip.onSelected()
    }
}
