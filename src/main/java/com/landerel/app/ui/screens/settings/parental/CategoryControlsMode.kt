package com.landerel.app.ui.screens.settings.parental

/** What the category cards toggle: the PIN lock or the visibility. */
enum class CategoryControlsMode {
    PROTECTION,
    VISIBILITY
}
