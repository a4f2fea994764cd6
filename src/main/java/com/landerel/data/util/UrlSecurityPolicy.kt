package com.landerel.data.util

import android.security.NetworkSecurityPolicy
import java.net.URI

/**
 * Which imported URLs the app accepts.
 */
object UrlSecurityPolicy {
    private val streamSchemes = setOf("http", "https", "rtmp", "rtsp", "rtp", "udp")
    private val assetSchemes = setOf("http", "https")

    /** Stream URLs of a playlist must use a network streaming scheme (no file:, content:, data: ...). */
    fun isAllowedStreamEntryUrl(url: String): Boolean = schemeOf(url) in streamSchemes

    /** Logo and catch-up URLs are kept only when they are http(s). */
    fun sanitizeImportedAssetUrl(url: String?): String? =
        url?.trim()?.takeIf { schemeOf(it) in assetSchemes }

    /**
     * A URL fetched on the playlist's word (its EPG): https, or http to a host the app's network
     * security config permits cleartext traffic to.
     */
    fun isSecureRemoteUrl(url: String): Boolean {
        val uri = runCatching { URI(url.trim()) }.getOrNull() ?: return false
        val host = uri.host?.takeIf { it.isNotBlank() } ?: return false
        return when (uri.scheme?.lowercase()) {
            "https" -> true
            "http" -> NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(host)
            else -> false
        }
    }

    private fun schemeOf(url: String): String? =
        url.trim().substringBefore("://", "").lowercase().takeIf { it.isNotEmpty() }
}
