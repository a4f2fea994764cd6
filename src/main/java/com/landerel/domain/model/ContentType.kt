package com.landerel.domain.model

/**
 * Kind of catalogue item. Stored by name, so renaming a value breaks stored rows.
 */
enum class ContentType {
    LIVE,
    MOVIE,
    SERIES,
    SERIES_EPISODE
}
