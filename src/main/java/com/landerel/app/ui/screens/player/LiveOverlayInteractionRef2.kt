package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Class.forName throws at construction if PlayerOverlayActionsKt is renamed, so this name must
 * follow the file facade.
 */
private class LiveOverlayInteractionRef2(receiver: Any?) : FunctionReferenceImpl(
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
