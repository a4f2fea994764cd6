/*
 * Builds every Xtream address as plain strings. Base URLs are trimmed of whitespace and trailing
 * slashes. Query values are form-encoded, and credentials placed in paths are encoded with spaces
 * as %20. sanitizeLogMessage masks those same credentials in both query and path form.
 */
package com.landerel.data.remote.xtream

import com.landerel.domain.model.ContentType
import java.net.URLEncoder

/**
 * Builds the Xtream URLs: player_api.php actions, xmltv.php and the stream paths.
 */
object XtreamUrlFactory {
    /**
     * Matches up to the next &, whitespace or quote, ignoring case, and the replacement keeps the
     * name: "PASSWORD=abc&x=1" becomes "PASSWORD=***&x=1".
     */
    private val credentialParam = Regex("(username|password)=[^&\\s\"']*", RegexOption.IGNORE_CASE)
    private val streamPath = Regex("/(live|movie|series|timeshift)/[^/\\s]+/[^/\\s]+/")

    /** A null or blank action gives the login/account request. */
    fun buildPlayerApiUrl(
        baseUrl: String,
        username: String,
        password: String,
        action: String?,
        extraParams: Map<String, String> = emptyMap(),
    ): String {
        // The insertion-ordered map keeps username, password, action, then the extras. An extra
        // that reuses a key replaces its value in place.
        val params = linkedMapOf("username" to username, "password" to password)
        if (!action.isNullOrBlank()) params["action"] = action
        params.putAll(extraParams)
        // Both keys and values are encoded, so a space in a password becomes "+".
        val query = params.entries.joinToString("&") { (key, value) -> "${encode(key)}=${encode(value)}" }
        return "${base(baseUrl)}/player_api.php?$query"
    }

    fun buildXmltvUrl(baseUrl: String, username: String, password: String): String =
        "${base(baseUrl)}/xmltv.php?username=${encode(username)}&password=${encode(password)}"

    /** `{base}/live|movie|series/{user}/{pass}/{id}.{ext}`; live defaults to ts, the others to mp4. */
    fun buildStreamUrl(
        baseUrl: String,
        username: String,
        password: String,
        type: ContentType,
        streamId: Long,
        containerExtension: String?,
    ): String {
        // This when is an expression with no else, so a new ContentType will not compile until it
        // gets a segment here.
        val (segment, defaultExtension) = when (type) {
            ContentType.LIVE -> "live" to "ts"
            ContentType.MOVIE -> "movie" to "mp4"
            ContentType.SERIES, ContentType.SERIES_EPISODE -> "series" to "mp4"
        }
        // " .MKV" becomes "MKV". A null, blank or lone "." extension takes the type's default.
        val extension = containerExtension?.trim()?.trimStart('.')?.takeIf { it.isNotEmpty() } ?: defaultExtension
        return "${base(baseUrl)}/$segment/${pathSegment(username)}/${pathSegment(password)}/$streamId.$extension"
    }

    /**
     * A programme's recording: `{base}/timeshift/{user}/{pass}/{minutes}/{YYYY-MM-DD:HH-MM}/{id}.ts`,
     * from its start (in the device's time zone) for its length in minutes.
     */
    fun buildTimeshiftUrl(baseUrl: String, username: String, password: String, streamId: Long, startMs: Long, durationMinutes: Long): String {
        // The formatter is built on each call because SimpleDateFormat is not thread-safe. It uses
        // the default time zone, and Locale.US keeps the digits ASCII.
        val start = java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", java.util.Locale.US).format(java.util.Date(startMs))
        return "${base(baseUrl)}/timeshift/${pathSegment(username)}/${pathSegment(password)}/$durationMinutes/$start/$streamId.ts"
    }

    /** Masks credentials in query parameters and stream paths. */
    fun sanitizeLogMessage(message: String): String =
        message.replace(credentialParam, "$1=***").replace(streamPath, "/$1/***/***/")

    private fun base(baseUrl: String): String = baseUrl.trim().trimEnd('/')

    private fun encode(value: String): String = URLEncoder.encode(value, Charsets.UTF_8.name())

    /**
     * A literal "+" was already encoded as %2B, so this replace only turns form-encoded spaces
     * into %20, which paths need.
     */
    private fun pathSegment(value: String): String = encode(value).replace("+", "%20")
}
