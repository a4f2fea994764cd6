/*
 * What to look up ratings for: a title, an optional year and a content type.
 */
package com.landerel.domain.model

data class ExternalRatingsLookup(
    val title: String,
    val year: String? = null,
    val contentType: ContentType
)
