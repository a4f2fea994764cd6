package com.landerel.data.parser

/** A `<channel>` of an XMLTV guide. */
data class XmltvChannel(
    val id: String,
    val displayName: String,
    val iconUrl: String? = null,
)
