package com.landerel.domain.model

data class ActiveLiveSourceOption(
    val source: ActiveLiveSource,
    val title: String,
    /** "M3U Provider" or "Combined M3U". */
    val subtitle: String,
    val isEnabled: Boolean
)
