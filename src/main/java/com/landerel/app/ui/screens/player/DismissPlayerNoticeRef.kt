/*
 * Wraps a PlayerViewModel as a no-argument callback that dismisses its player notice.
 */
package com.landerel.app.ui.screens.player

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DismissPlayerNoticeRef(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    PlayerViewModel::class.java,
    "dismissPlayerNotice",
    "dismissPlayerNotice()V",
    0
), Function0<Any?> {
    /**
     * Casts the bound receiver, so a receiver that is not a PlayerViewModel throws
     * ClassCastException.
     */
    override fun invoke() {
        (receiver as PlayerViewModel).dismissPlayerNotice()
    }
}
