package com.landerel.app.ui.screens.player

/** What a playback failure calls for: another source, or waiting for the network. */
enum class PlayerRecoveryType {
    SOURCE,
    NETWORK
}
