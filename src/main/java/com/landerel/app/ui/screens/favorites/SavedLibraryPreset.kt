package com.landerel.app.ui.screens.favorites

/** The views of the saved library, one per chip. */
enum class SavedLibraryPreset { SAVED, CONTINUE_WATCHING, LIVE_RECALL, MOVIES, SERIES, GROUPS }
