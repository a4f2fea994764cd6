/*
 * Streams a playlist to two callbacks instead of building a list. onHeader is called exactly once,
 * before any entry, and onEntry once for each URL line that follows an #EXTINF line. The pending
 * #EXTINF text and #EXTGRP group live in parse and are cleared after each URL, so a URL with no
 * #EXTINF before it is dropped. entryOf splits the #EXTINF line into attributes and a display
 * name, and isVodEntry classifies a finished entry by its URL.
 */
package com.landerel.data.parser

import java.io.InputStream
import javax.inject.Inject

/**
 * Reads an (extended) M3U playlist line by line: the `#EXTM3U` header once, then one entry per
 * `#EXTINF` line and the URL line after it (`#EXTGRP` names the group when group-title is absent).
 */
class M3uParser @Inject constructor() {

    data class M3uHeader(val tvgUrl: String? = null)

    data class M3uEntry(
        val name: String,
        val url: String,
        val tvgId: String? = null,
        val tvgName: String? = null,
        val tvgLogo: String? = null,
        val tvgChno: Int? = null,
        val groupTitle: String? = null,
        val catchUp: String? = null,
        val catchUpDays: Int? = null,
        val catchUpSource: String? = null,
        val timeshift: String? = null,
        val rating: String? = null,
        val year: String? = null,
        val genre: String? = null,
    )

    suspend fun parse(
        input: InputStream,
        onHeader: suspend (M3uHeader) -> Unit,
        onEntry: suspend (M3uEntry) -> Unit,
    ) {
        var headerSeen = false
        var info: String? = null
        var group: String? = null
        input.bufferedReader().use { reader ->
            while (true) {
                // Lines are trimmed, so leading or trailing whitespace does not affect the prefix
                // tests below.
                val line = reader.readLine()?.trim() ?: break
                if (line.isEmpty()) continue
                // Only the first non-empty line can be the header. A later #EXTM3U falls into the
                // '#' branch and is ignored.
                if (!headerSeen) {
                    headerSeen = true
                    if (line.startsWith("#EXTM3U")) {
                        val attributes = attributesOf(line)
                        // url-tvg wins over x-tvg-url. For a comma-separated list only the first
                        // URL is kept, so a value of a.xml,b.xml gives a.xml.
                        val tvgUrl = (attributes["url-tvg"] ?: attributes["x-tvg-url"])?.substringBefore(',')?.trim()
                        onHeader(M3uHeader(tvgUrl?.takeIf { it.isNotEmpty() }))
                        continue
                    }
                    // With no header line, an empty header is still reported, and this line falls
                    // through to be handled as content.
                    onHeader(M3uHeader())
                }
                when {
                    line.startsWith("#EXTINF") -> {
                        // A second #EXTINF before any URL replaces the first. It also clears the
                        // group, so an #EXTGRP only counts when it comes after its #EXTINF.
                        info = line
                        group = null
                    }
                    line.startsWith("#EXTGRP:") -> group = line.substringAfter(':').trim()
                    // Other directives and comments are ignored without clearing the pending
                    // entry.
                    line.startsWith("#") -> Unit
                    else -> {
                        // Any other line is taken as the URL. Without a pending #EXTINF it yields
                        // no entry.
                        info?.let { onEntry(entryOf(it, group, line)) }
                        info = null
                        group = null
                    }
                }
            }
        }
        /**
         * Empty input, or input with only blank lines, still gets its one empty header.
         */
        if (!headerSeen) onHeader(M3uHeader())
    }

    private fun entryOf(info: String, group: String?, url: String): M3uEntry {
        val nameStart = displayNameStart(info)
        // Attributes are read only from the part before the name, so key="value" text inside a
        // display name is not taken as an attribute.
        val attributes = attributesOf(info.substring(0, nameStart))
        val tvgName = attributes["tvg-name"]
        // An empty display name falls back to tvg-name, then to the URL. A non-numeric tvg-chno or
        // catchup-days becomes null, and group-title beats #EXTGRP.
        return M3uEntry(
            name = info.substring(nameStart).trim().ifEmpty { tvgName ?: url },
            url = url,
            tvgId = attributes["tvg-id"],
            tvgName = tvgName,
            tvgLogo = attributes["tvg-logo"],
            tvgChno = attributes["tvg-chno"]?.toIntOrNull(),
            groupTitle = attributes["group-title"] ?: group?.takeIf { it.isNotEmpty() },
            catchUp = attributes["catchup"],
            catchUpDays = attributes["catchup-days"]?.toIntOrNull(),
            catchUpSource = attributes["catchup-source"],
            timeshift = attributes["timeshift"],
            rating = attributes["rating"],
            year = attributes["year"],
            genre = attributes["genre"],
        )
    }

    /** The display name follows the first comma outside quoted attribute values. */
    private fun displayNameStart(info: String): Int {
        // Each double quote toggles the state. In #EXTINF:-1 tvg-name="A, B",Chan the quoted comma
        // is passed over and the name starts at Chan. An unbalanced quote hides every later comma.
        var quoted = false
        info.forEachIndexed { index, char ->
            if (char == '"') quoted = !quoted
            if (char == ',' && !quoted) return index + 1
        }
        // With no unquoted comma, the name is empty and entryOf falls back to tvg-name or the URL.
        return info.length
    }

    /** Attribute names in lower case; blank values are left out. */
    private fun attributesOf(text: String): Map<String, String> =
        ATTRIBUTE.findAll(text)
            .filter { it.groupValues[2].isNotBlank() }
            .associate { it.groupValues[1].lowercase() to it.groupValues[2].trim() }

    companion object {
        /**
         * Only double-quoted values match, so an unquoted value such as tvg-chno=5 is not read. A
         * repeated name keeps its last value because associate overwrites earlier keys.
         */
        private val ATTRIBUTE = Regex("([A-Za-z0-9_-]+)\\s*=\\s*\"([^\"]*)\"")
        private val VOD_EXTENSIONS = setOf("mp4", "mkv", "avi", "mov", "m4v", "wmv", "webm", "flv")

        /** Movies: an Xtream /movie/ or /series/ path, or a video file extension. */
        fun isVodEntry(entry: M3uEntry): Boolean {
            // The query string is dropped and the path lower-cased first, so .MKV?token=x counts
            // as mkv. A URL with no dot gives an empty extension, which never matches.
            val path = entry.url.substringBefore('?').lowercase()
            return "/movie/" in path || "/series/" in path || path.substringAfterLast('.', "") in VOD_EXTENSIONS
        }
    }
}
