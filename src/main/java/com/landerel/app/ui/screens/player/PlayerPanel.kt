package com.landerel.app.ui.screens.player

/** What the player shows over the picture and takes the remote's keys: nothing, or one panel. */
internal enum class PlayerPanel { NONE, CHANNELS, CATEGORIES, CONTROLS, EPISODES, ERROR }
