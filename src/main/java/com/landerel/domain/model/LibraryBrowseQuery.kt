package com.landerel.domain.model

/**
 * One page request of a movie or series library. A null categoryId browses the whole library.
 */
data class LibraryBrowseQuery(
    val providerId: Long,
    val categoryId: Long? = null,
    val query: String = "",
    val filterType: LibraryFilterType = LibraryFilterType.ALL,
    val sortBy: LibrarySortBy = LibrarySortBy.LIBRARY,
    val offset: Int = 0,
    val limit: Int
)
