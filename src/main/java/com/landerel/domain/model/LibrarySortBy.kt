/*
 * Sort orders for library browsing; LibraryBrowseQuery uses LIBRARY when none is given.
 */
package com.landerel.domain.model

enum class LibrarySortBy {
    LIBRARY,
    TITLE,
    RELEASE,
    RATING,
    UPDATED,
    WATCH_COUNT
}
