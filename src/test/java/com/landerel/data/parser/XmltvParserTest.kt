/*
 * Checks XmltvParser on a small guide, with channels and programmes reported through two
 * callbacks, and on endless input wrapped in LimitedInputStream, where parsing must end with an
 * IOException. Programme times come out as epoch milliseconds in UTC, built from the XMLTV
 * timestamp and its optional offset.
 */
package com.landerel.data.parser

import android.app.Application
import com.landerel.data.repository.LimitedInputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XmltvParserTest {
    private val guide = """
        <?xml version="1.0" encoding="UTF-8"?>
        <!DOCTYPE tv SYSTEM "xmltv.dtd">
        <tv>
          <channel id="one.tv"><display-name>One</display-name><display-name>1</display-name><icon src="https://img/1.png"/></channel>
          <programme start="20240301120000 +0100" stop="20240301130000 +0100" channel="one.tv">
            <title lang="de">Nachrichten</title><sub-title>Mittag</sub-title><desc>Heute</desc>
            <rating system="FSK"><value>12</value></rating>
            <episode-num system="xmltv_ns">0.4.</episode-num><episode-num system="onscreen">S01E05</episode-num>
          </programme>
          <programme start="20240301130000 -0530" stop="20240301133000-0530" channel="one.tv"><title>Late</title></programme>
          <programme start="20240301133000" stop="20240301140000" channel="one.tv"><title>Plain UTC</title></programme>
          <programme start="soon" stop="20240301140000" channel="one.tv"><title>Skipped</title></programme>
        </tv>
    """.trimIndent()

    @Test
    fun channelsAndProgrammesWithTimeOffsets() = runBlocking {
        val channels = mutableListOf<XmltvChannel>()
        val programmes = mutableListOf<XmltvProgramme>()
        XmltvParser().parse(guide.byteInputStream(), { channels += it }, { programmes += it })

        // Of the two display-name elements only the first is kept.
        assertEquals(listOf(XmltvChannel("one.tv", "One", "https://img/1.png")), channels)
        // The programme whose start is "soon" cannot be read and is dropped, leaving three.
        assertEquals(3, programmes.size)
        val first = programmes[0]
        // 12:00 at +0100 is 11:00 UTC.
        assertEquals(1709290800000L, first.startTime) // 11:00 UTC
        assertEquals("Nachrichten", first.title)
        assertEquals("de", first.lang)
        assertEquals("12", first.rating)
        // Of the two episode-num elements, the onscreen one fills episodeInfo.
        assertEquals("S01E05", first.episodeInfo)
        // 13:00 at -0530 adds five and a half hours, giving 18:30 UTC; the stop offset has no
        // space before it and is still read, 30 minutes later.
        assertEquals(1709317800000L, programmes[1].startTime) // 18:30 UTC
        assertEquals(1709319600000L, programmes[1].endTime)
        // 13:30 UTC is 2.5 hours after the first programme's 11:00 UTC start.
        assertEquals(1709299800000L, programmes[2].startTime) // no offset: UTC
    }

    @Test
    fun aGuideOver200MbStopsWithAnIOException() = runBlocking {
        val element = "<x a=\"${"a".repeat(1000)}\"/>\n".toByteArray()
        // After a leading <tv> it repeats one element with a 1000-character attribute forever, so
        // only the size limit can end the parse.
        val endless = object : InputStream() {
            private val head = "<tv>".toByteArray()
            private var position = 0L

            override fun read(): Int = byteAt(position++)

            override fun read(b: ByteArray, off: Int, len: Int): Int {
                // Bulk reads always fill the whole requested length and never return -1.
                for (i in 0 until len) b[off + i] = byteAt(position++).toByte()
                return len
            }

            private fun byteAt(at: Long): Int =
                if (at < head.size) head[at.toInt()].toInt() else element[((at - head.size) % element.size).toInt()].toInt()
        }
        // The IOException comes out of parse, so the parser lets the limit's error propagate
        // rather than swallowing it.
        val error = runCatching { XmltvParser().parse(LimitedInputStream(endless), {}, {}) }.exceptionOrNull()
        assertTrue(error is IOException && error.message!!.contains("too large"))
    }
}
