package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0: the bound receiver fills the signature's single PlayerViewModel parameter, so invoke()
 * takes no arguments.
 */
internal class LiveOverlayInteractionRef(receiver: Any?) : FunctionReferenceImpl(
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
