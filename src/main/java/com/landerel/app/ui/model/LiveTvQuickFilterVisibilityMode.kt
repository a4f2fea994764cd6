package com.landerel.app.ui.model

/** When Live TV shows its quick-filter row: ALWAYS, only when filters are AVAILABLE, or HIDE it. */
enum class LiveTvQuickFilterVisibilityMode(val storageValue: String) {
    ALWAYS("always"),
    AVAILABLE("available"),
    HIDE("hide");

    companion object {
        /** An unknown or missing value falls back to AVAILABLE. */
        fun fromStorage(value: String?): LiveTvQuickFilterVisibilityMode =
            entries.firstOrNull { it.storageValue == value } ?: AVAILABLE
    }
}
