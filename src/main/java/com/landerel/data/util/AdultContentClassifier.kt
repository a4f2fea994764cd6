package com.landerel.data.util

/**
 * Flags category (group) names that mark adult content.
 */
object AdultContentClassifier {
    private val adultMarker = Regex("(^|[^a-z0-9])(adult|adults|xxx|porn|18\\+)($|[^a-z0-9])")

    fun isAdultCategoryName(name: String): Boolean = adultMarker.containsMatchIn(name.lowercase())
}
