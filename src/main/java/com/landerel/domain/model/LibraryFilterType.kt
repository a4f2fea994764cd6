/*
 * Which subset of a library a browse shows: all, favourites, or in progress.
 */
package com.landerel.domain.model

enum class LibraryFilterType {
    ALL,
    FAVORITES,
    IN_PROGRESS
}
