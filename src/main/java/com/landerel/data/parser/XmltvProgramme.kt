package com.landerel.data.parser

/** A `<programme>` of an XMLTV guide; times in epoch milliseconds. */
data class XmltvProgramme(
    val channelId: String,
    val startTime: Long,
    val endTime: Long,
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val category: String? = null,
    val lang: String? = null,
    val rating: String? = null,
    val imageUrl: String? = null,
    val episodeInfo: String? = null,
)
