/*
 * Result of a ratings lookup; unavailable() builds one with isAvailable false.
 */
package com.landerel.domain.model

data class ExternalRatings(
    val isAvailable: Boolean
) {
    companion object {
        fun unavailable(): ExternalRatings = ExternalRatings(isAvailable = false)
    }
}
