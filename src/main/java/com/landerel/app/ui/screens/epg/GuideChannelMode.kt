package com.landerel.app.ui.screens.epg

/** Which channels the guide lists: all, those airing something at the anchor time, or those with catch-up. */
enum class GuideChannelMode {
    ALL,
    ANCHORED,
    ARCHIVE
}
