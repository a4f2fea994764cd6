package com.landerel.app.ui.screens.home

/** Which column of Live TV gets the focus back; stored by name in the screen's state. */
enum class FocusRestoreTarget { CATEGORY, CHANNEL }
