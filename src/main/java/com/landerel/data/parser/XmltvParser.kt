/*
 * Reads an XMLTV document with Android's pull parser, holding only one element's data at a time.
 * parse walks the event stream and hands each channel or programme start tag to its reader. The
 * readers and helpers all advance the same parser and must leave it on the element's end tag, so
 * parse resumes at the next sibling. forEachChild, readText and skipElement share this depth-based
 * contract, and parseTime turns XMLTV timestamps into epoch milliseconds.
 */
package com.landerel.data.parser

import android.util.Xml
import java.io.InputStream
import java.time.LocalDateTime
import java.time.ZoneOffset
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser

/**
 * Streams an XMLTV guide: each `<channel>` and `<programme>` goes to its callback as soon as it is
 * read. Programmes without a channel or a readable start and stop are skipped.
 */
class XmltvParser @Inject constructor() {

    suspend fun parse(
        input: InputStream,
        onChannel: suspend (XmltvChannel) -> Unit,
        onProgramme: suspend (XmltvProgramme) -> Unit,
    ) {
        val parser = Xml.newPullParser()
        // With namespace processing off, names are matched as written, prefix included, and
        // getAttributeValue with a null namespace finds plain attributes.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // A null encoding lets the parser detect it from the XML declaration or byte order mark.
        parser.setInput(input, null)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Channel and programme tags are matched at any depth. Other elements are not skipped,
            // so their children are still visited.
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "channel" -> readChannel(parser)?.let { onChannel(it) }
                "programme" -> readProgramme(parser)?.let { onProgramme(it) }
            }
        }
    }

    private fun readChannel(parser: XmlPullParser): XmltvChannel? {
        // Attributes must be read while the parser still sits on the start tag, before
        // forEachChild moves it.
        val id = parser.getAttributeValue(null, "id")?.trim()
        var displayName: String? = null
        var iconUrl: String? = null
        // Only the first display-name and the first icon src are kept. Later ones are read past.
        forEachChild(parser) { name ->
            when (name) {
                "display-name" -> readText(parser).let { if (displayName == null) displayName = it }
                "icon" -> iconUrl = iconUrl ?: parser.getAttributeValue(null, "src")
            }
        }
        // The id is checked only after the children are consumed, so a channel without an id is
        // still passed over as a whole.
        if (id.isNullOrEmpty()) return null
        // An empty or missing display name falls back to the id.
        return XmltvChannel(id, displayName?.takeIf { it.isNotEmpty() } ?: id, iconUrl)
    }

    private fun readProgramme(parser: XmlPullParser): XmltvProgramme? {
        // An unparseable start or stop becomes null here, and the programme is dropped once its
        // children are read.
        val channelId = parser.getAttributeValue(null, "channel")?.trim()
        val start = parser.getAttributeValue(null, "start")?.let(::parseTime)
        val stop = parser.getAttributeValue(null, "stop")?.let(::parseTime)
        var title: String? = null
        var lang: String? = null
        var subtitle: String? = null
        var description: String? = null
        var category: String? = null
        var rating: String? = null
        var imageUrl: String? = null
        var episodeInfo: String? = null
        var onscreenEpisode: String? = null
        forEachChild(parser) { name ->
            when (name) {
                "title" -> {
                    // lang is read before readText advances the parser, and it comes from the same
                    // title element that supplies the title.
                    val titleLang = parser.getAttributeValue(null, "lang")
                    readText(parser).let { if (title == null) { title = it; lang = titleLang } }
                }
                "sub-title" -> readText(parser).let { subtitle = subtitle ?: it }
                "desc" -> readText(parser).let { description = description ?: it }
                "category" -> readText(parser).let { category = category ?: it }
                "rating" -> forEachChild(parser) { child -> if (child == "value") rating = rating ?: readText(parser) }
                "icon" -> imageUrl = imageUrl ?: parser.getAttributeValue(null, "src")
                "episode-num" -> {
                    // An onscreen episode number replaces any earlier onscreen one, so the last
                    // wins, and it is preferred over other systems, where the first is kept.
                    val onscreen = parser.getAttributeValue(null, "system") == "onscreen"
                    readText(parser).let { if (onscreen) onscreenEpisode = it else episodeInfo = episodeInfo ?: it }
                }
            }
        }
        // Rejection happens only after all children are consumed, so the parser stays aligned for
        // parse.
        if (channelId.isNullOrEmpty() || start == null || stop == null) return null
        // A missing title becomes an empty string. Other missing fields stay null.
        return XmltvProgramme(
            channelId = channelId,
            startTime = start,
            endTime = stop,
            title = title.orEmpty(),
            subtitle = subtitle,
            description = description,
            category = category,
            lang = lang,
            rating = rating,
            imageUrl = imageUrl,
            episodeInfo = onscreenEpisode ?: episodeInfo,
        )
    }

    /** Calls onChild at each direct child's start tag; returns at the current element's end tag. */
    private inline fun forEachChild(parser: XmlPullParser, onChild: (String) -> Unit) {
        // This is the element's own depth. Its direct children report depth + 1, and its end tag
        // reports this depth again.
        val depth = parser.depth
        while (true) {
            val event = parser.next()
            // Stopping at END_DOCUMENT keeps the loop from spinning, since next() keeps returning
            // END_DOCUMENT once input is exhausted.
            if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.depth == depth)) return
            if (event == XmlPullParser.START_TAG && parser.depth == depth + 1) {
                // onChild may read the child with readText or a nested forEachChild, which leaves
                // the parser on the child's end tag. If it only reads attributes, the parser stays
                // on the start tag.
                onChild(parser.name)
                // A child not read by onChild is skipped to its end tag.
                if (parser.eventType == XmlPullParser.START_TAG) skipElement(parser)
            }
        }
    }

    /** The text of the current element (nested tags included); leaves the parser on its end tag. */
    private fun readText(parser: XmlPullParser): String {
        // Text from nested elements is joined without separators, so <desc>a<b>c</b></desc> gives
        // "ac".
        val depth = parser.depth
        val text = StringBuilder()
        while (true) {
            val event = parser.next()
            if (event == XmlPullParser.TEXT) text.append(parser.text)
            if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.depth == depth)) break
        }
        // Only outer whitespace is trimmed. An element with no text gives an empty string, which
        // callers keep as a non-null value.
        return text.toString().trim()
    }

    private fun skipElement(parser: XmlPullParser) {
        // Expects to be on a start tag, and consumes everything up to the matching end tag.
        val depth = parser.depth
        while (true) {
            val event = parser.next()
            if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.depth == depth)) return
        }
    }

    companion object {
        /**
         * Groups 1 to 3 are the date and 4 to 6 the optional hour, minute and second. Group 7 is
         * the sign, and 8 and 9 are the offset hours and minutes. A literal Z, UTC or GMT matches
         * with an empty sign.
         */
        private val TIME = Regex("^(\\d{4})(\\d{2})(\\d{2})(\\d{2})?(\\d{2})?(\\d{2})?\\s*(?:([+-])(\\d{2}):?(\\d{2})|Z|UTC|GMT)?$")

        /** `YYYYMMDDhhmmss ±hhmm` (time fields and offset optional; no offset means UTC) to epoch ms. */
        internal fun parseTime(value: String): Long? {
            val match = TIME.matchEntire(value.trim()) ?: return null
            val part = match.groupValues
            // Optional groups that did not match come back as empty strings and count as 0.
            fun number(index: Int) = part[index].ifEmpty { "0" }.toInt()
            // An offset of +0130 gives 1 * (3600 + 1800) = 5400 seconds, so a local 12:00:00
            // becomes 10:30:00 UTC. An offset of -0500 gives -18000.
            val offsetSeconds = if (part[7].isEmpty()) 0 else {
                (if (part[7] == "-") -1 else 1) * (number(8) * 3600 + number(9) * 60)
            }
            // Out-of-range fields, such as month 13 or an offset beyond 18 hours, throw inside
            // runCatching and become null instead of failing the whole parse.
            return runCatching {
                LocalDateTime.of(number(1), number(2), number(3), number(4), number(5), number(6))
                    .toInstant(ZoneOffset.ofTotalSeconds(offsetSeconds))
                    .toEpochMilli()
            }.getOrNull()
        }
    }
}
