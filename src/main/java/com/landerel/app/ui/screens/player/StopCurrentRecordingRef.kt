package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Flag 1 and the PlayerViewModel parameter in the signature both follow from stopCurrentRecording
 * being a top-level extension.
 */
internal class StopCurrentRecordingRef(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    // The file facade class can't be named directly from Kotlin source.
    Class.forName("com.landerel.app.ui.screens.player.PlayerViewModelActionsKt"),
    "stopCurrentRecording",
    "stopCurrentRecording(Lcom/landerel/app/ui/screens/player/PlayerViewModel;)V",
    1
), Function0<Any?> {
    override fun invoke() {
        (receiver as PlayerViewModel).stopCurrentRecording()
    }
}
