package com.landerel.domain.model

/**
 * How the last VOD catalogue was fetched: the full list, page by page, or category by category.
 */
enum class VodSyncMode {
    UNKNOWN,
    FULL,
    PAGED,
    CATEGORY
}
