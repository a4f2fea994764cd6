package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 with a one-parameter signature: the bound receiver supplies the PlayerViewModel, so
 * invoke() needs no argument.
 */
internal class StartManualRecordingRef(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    // The file facade class can't be named directly from Kotlin source.
    Class.forName("com.landerel.app.ui.screens.player.PlayerViewModelActionsKt"),
    "startManualRecording",
    "startManualRecording(Lcom/landerel/app/ui/screens/player/PlayerViewModel;)V",
    1
), Function0<Any?> {
    override fun invoke() {
        (receiver as PlayerViewModel).startManualRecording()
    }
}
