package com.landerel.data.util

/**
 * Orders search hits by how well [key] matches [query], ignoring case: the whole key, then a key
 * starting with it, then a word starting with it, then the rest; ties keep their order. A blank
 * query leaves the list as it is.
 */
fun <T> List<T>.rankSearchResults(query: String, key: (T) -> String): List<T> {
    val needle = query.trim().lowercase()
    if (needle.isEmpty()) return this
    return sortedBy { item ->
        val text = key(item).trim().lowercase()
        when {
            text == needle -> 0
            text.startsWith(needle) -> 1
            text.split(' ', '-', ':', '.').any { it.startsWith(needle) } -> 2
            else -> 3
        }
    }
}
