package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The owner is PlayerViewModelActionsKt, not PlayerOverlayActionsKt; forName fails at construction
 * if that facade is renamed.
 */
internal class StopCastingRef(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    // The file facade class can't be named directly from Kotlin source.
    Class.forName("com.landerel.app.ui.screens.player.PlayerViewModelActionsKt"),
    "stopCasting",
    "stopCasting(Lcom/landerel/app/ui/screens/player/PlayerViewModel;)V",
    1
), Function0<Any?> {
    override fun invoke() {
        (receiver as PlayerViewModel).stopCasting()
    }
}
