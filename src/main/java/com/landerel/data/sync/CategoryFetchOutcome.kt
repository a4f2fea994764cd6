/*
 * Represents one category fetch as success with typed items, a failure carrying its error, or an
 * empty result, each keeping the category name.
 */
package com.landerel.data.sync

internal sealed interface CategoryFetchOutcome<out T> {
    data class Success<T>(
        val categoryName: String,
        val items: List<T>
    ) : CategoryFetchOutcome<T>

    data class Failure(
        val categoryName: String,
        val error: Throwable
    ) : CategoryFetchOutcome<Nothing>

    data class Empty(
        val categoryName: String
    ) : CategoryFetchOutcome<Nothing>
}
