package com.landerel.domain.model

data class ExternalRatings(
    val isAvailable: Boolean,
    /** Rating text by source name. */
    val ratings: Map<String, String> = emptyMap()
) {
    companion object {
        fun unavailable(): ExternalRatings = ExternalRatings(isAvailable = false)
    }
}
