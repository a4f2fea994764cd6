package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

private class LiveOverlayInteractionRef4(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    // The file facade class can't be named directly from Kotlin source.
    Class.forName("com.landerel.app.ui.screens.player.PlayerOverlayActionsKt"),
    "onLiveOverlayInteraction",
    "onLiveOverlayInteraction(Lcom/landerel/app/ui/screens/player/PlayerViewModel;)V",
    1
), Function0<Any?> {
    /**
     * The cast is unchecked until call time: a receiver that isn't a PlayerViewModel throws
     * ClassCastException here.
     */
    override fun invoke() {
        (receiver as PlayerViewModel).onLiveOverlayInteraction()
    }
}
