package com.landerel.app.ui.model

/**
 * How Live TV lays out its channels: COMFORTABLE and COMPACT lists, or PRO with the preview beside
 * the list.
 */
enum class LiveTvChannelMode(val storageValue: String) {
    COMFORTABLE("comfortable"),
    COMPACT("compact"),
    PRO("pro");

    companion object {
        /** An unknown or missing value falls back to COMFORTABLE. */
        fun fromStorage(value: String?): LiveTvChannelMode =
            entries.firstOrNull { it.storageValue == value } ?: COMFORTABLE
    }
}
