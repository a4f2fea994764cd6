package com.landerel.app.ui.screens.player

/** A short message shown over the picture until it times out or is dismissed. */
data class PlayerNotice(val message: String)
