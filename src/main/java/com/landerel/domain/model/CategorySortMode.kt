/*
 * Orders a category list can take: default, by name either way, or by item count.
 */
package com.landerel.domain.model

enum class CategorySortMode {
    DEFAULT,
    AZ,
    ZA,
    MOST_ITEMS,
    LEAST_ITEMS
}
