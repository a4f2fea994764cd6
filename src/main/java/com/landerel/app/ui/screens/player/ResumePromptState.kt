/*
 * Holds whether to offer resuming title at positionMs; the defaults keep the prompt hidden.
 */
package com.landerel.app.ui.screens.player

data class ResumePromptState(
    val show: Boolean = false,
    val positionMs: Long = 0L,
    val title: String = "",
)
