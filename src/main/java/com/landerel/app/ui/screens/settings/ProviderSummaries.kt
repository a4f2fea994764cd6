package com.landerel.app.ui.screens.settings

import android.app.Application
import com.landerel.app.R
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderEpgSyncMode
import com.landerel.domain.model.ProviderType
import java.text.DateFormat
import java.util.Date

/** The kind of provider and whether its guide is fetched. */
fun buildCapabilitySummary(application: Application, provider: Provider): String {
    val withEpg = provider.epgSyncMode != ProviderEpgSyncMode.SKIP
    val id = when (provider.type) {
        ProviderType.XTREAM_CODES ->
            if (withEpg) R.string.settings_capability_xtream_with_epg else R.string.settings_capability_xtream_without_epg
        ProviderType.M3U ->
            if (withEpg) R.string.settings_capability_m3u_with_epg else R.string.settings_capability_m3u_without_epg
    }
    return application.getString(id)
}

fun Provider.sourceLabel(): String = when (type) {
    ProviderType.XTREAM_CODES -> "Xtream Codes"
    ProviderType.M3U -> "M3U"
}

/** Only Xtream accounts report an expiry; M3U playlists have none. */
fun Provider.expirySummary(): String = when {
    type == ProviderType.M3U -> "Never"
    expirationDate == null -> "Unknown"
    else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(expirationDate))
}

/** Xtream servers serve catch-up through their timeshift path; M3U playlists through a channel's catch-up source. */
fun Provider.archiveSummary(): String = when (type) {
    ProviderType.XTREAM_CODES -> "Catch-up where the channel offers it"
    ProviderType.M3U -> "Catch-up where the playlist gives a channel its source"
}
