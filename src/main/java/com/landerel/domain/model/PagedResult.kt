/*
 * One page of items, with the total item count across all pages.
 */
package com.landerel.domain.model

data class PagedResult<T>(
    val items: List<T>,
    val totalItemCount: Int,
    val offset: Int,
    val limit: Int
)
