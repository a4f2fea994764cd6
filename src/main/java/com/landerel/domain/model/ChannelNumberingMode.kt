package com.landerel.domain.model

/**
 * GROUP numbers channels by their position in the shown group; PROVIDER keeps the provider's numbers.
 */
enum class ChannelNumberingMode(val storageValue: String) {
    GROUP("group"),
    PROVIDER("provider");

    companion object {
        /** An unknown or missing value falls back to GROUP. */
        fun fromStorage(value: String?): ChannelNumberingMode =
            entries.firstOrNull { it.storageValue == value } ?: GROUP
    }
}
