package com.landerel.app.ui.screens.epg

/** Row height of the guide grid. */
enum class GuideDensity {
    COMPACT,
    COMFORTABLE,
    CINEMATIC
}
