package com.landerel.app.ui.model

import com.landerel.domain.model.Channel

/** The key of this channel's programmes in guide maps: its trimmed EPG id, or null when it has none. */
fun Channel.guideLookupKey(): String? = epgChannelId?.trim()?.takeIf { it.isNotEmpty() }
