package com.landerel.app.ui.model

/** How the movie and series libraries are laid out. */
enum class VodViewMode(val storageValue: String) {
    CLASSIC("classic"),
    MODERN("modern");

    companion object {
        /** An unknown or missing value falls back to MODERN. */
        fun fromStorage(value: String?): VodViewMode =
            entries.firstOrNull { it.storageValue == value } ?: MODERN
    }
}
