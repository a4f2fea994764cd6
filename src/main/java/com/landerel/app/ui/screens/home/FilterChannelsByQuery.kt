package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

/** Case-insensitive substring match on channel name; queries under two characters yield an empty list. */
internal suspend fun filterChannelsByQuery(
    channels: List<Channel>,
    query: String,
): List<Channel> {
    val q = query.trim()
    return when {
        // A blank or whitespace-only query returns every channel; only one visible character
        // empties the list.
        q.isBlank() -> channels
        q.length < 2 -> emptyList()
        else -> channels.filter { it.name.contains(q, ignoreCase = true) }
    }
}
