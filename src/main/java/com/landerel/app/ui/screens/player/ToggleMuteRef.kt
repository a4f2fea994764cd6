/*
 * Wraps a PlayerViewModel as a no-argument callback that toggles its mute state.
 */
package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ToggleMuteRef(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    PlayerViewModel::class.java,
    "toggleMute",
    "toggleMute()V",
    0
), Function0<Any?> {
    /**
     * Casts the bound receiver, so a receiver of any other type throws.
     */
    override fun invoke() {
        (receiver as PlayerViewModel).toggleMute()
    }
}
