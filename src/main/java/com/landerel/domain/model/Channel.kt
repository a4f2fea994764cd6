package com.landerel.domain.model

data class Channel(
    val id: Long,
    val streamId: Long = 0,
    val name: String,
    val logoUrl: String? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val streamUrl: String = "",
    val epgChannelId: String? = null,
    /** Number shown to the user; by provider order or by group position (ChannelNumberingMode). */
    val channelNumber: Int = 0,
    val catchupEnabled: Boolean = false,
    val catchupDays: Int = 0,
    val catchupSource: String? = null,
    val providerId: Long = 0,
    val isAdult: Boolean = false,
    val isFavorite: Boolean = false,
    /** Playback failures counted since the last reset. */
    val errorCount: Int = 0,
    val currentProgram: Program? = null
)
