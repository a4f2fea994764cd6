package com.landerel.app.ui.screens.settings

/** The stored settings the screen shows, read together. */
data class SettingsPreferenceSnapshot(
    val liveTvCategoryFilters: List<String>,
    val parentalControlLevel: Int,
    val hasParentalPin: Boolean,
    val isIncognitoMode: Boolean,
    val appLanguage: String,
    val autoCheckAppUpdates: Boolean
)
