package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Flag 1 goes with a file-facade owner; references to PlayerViewModel members in this package pass
 * 0.
 */
private class LiveOverlayInteractionRef3(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    // The file facade class can't be named directly from Kotlin source.
    Class.forName("com.landerel.app.ui.screens.player.PlayerOverlayActionsKt"),
    "onLiveOverlayInteraction",
    "onLiveOverlayInteraction(Lcom/landerel/app/ui/screens/player/PlayerViewModel;)V",
    1
), Function0<Any?> {
    override fun invoke() {
        (receiver as PlayerViewModel).onLiveOverlayInteraction()
    }
}
