/*
 * Feeds a small playlist through M3uParser and checks the header, the EXTINF attributes with the
 * URL line that follows each, and the split isVodEntry makes between live and on-demand entries.
 * parse reports through two callbacks, one for the header and one for each entry, in playlist
 * order.
 */
package com.landerel.data.parser

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class M3uParserTest {
    private val playlist = """
        #EXTM3U url-tvg="https://epg.example/guide.xml,https://epg.example/other.xml"
        #EXTINF:-1 tvg-id="news.one" tvg-name="News One" tvg-logo="https://img.example/n.png" tvg-chno="5" group-title="News, World" catchup="default" catchup-days="3",News One HD
        #EXTVLCOPT:http-user-agent=Player
        http://host.example/live/u/p/1.ts
        #EXTINF:-1 tvg-id="" rating="7.5" year="2020" genre="Drama",Some Film
        #EXTGRP:Films
        http://host.example/movie/u/p/2.mkv
        #EXTINF:-1,Clip
        http://host.example/vod/clip.MP4?token=1
    """.trimIndent()

    @Test
    fun attributesGroupsAndTheVodSplit() = runBlocking {
        var header: M3uParser.M3uHeader? = null
        val entries = mutableListOf<M3uParser.M3uEntry>()
        M3uParser().parse(playlist.byteInputStream(), { header = it }, { entries += it })

        // url-tvg lists two guide URLs separated by a comma, and tvgUrl holds the first.
        assertEquals("https://epg.example/guide.xml", header?.tvgUrl)
        val live = entries[0]
        assertEquals("News One HD", live.name)
        assertEquals("news.one", live.tvgId)
        assertEquals(5, live.tvgChno)
        // The quoted group-title keeps its inner comma, and the name is not cut at that comma
        // either.
        assertEquals("News, World", live.groupTitle)
        assertEquals(3, live.catchUpDays)
        assertEquals("http://host.example/live/u/p/1.ts", live.url)

        val film = entries[1]
        // An empty tvg-id reads as null, and the EXTGRP line supplies the group when group-title
        // is absent.
        assertEquals(null, film.tvgId)
        assertEquals("Films", film.groupTitle)
        assertEquals("7.5", film.rating)
        assertEquals("2020", film.year)

        assertFalse(M3uParser.isVodEntry(live))
        assertTrue(M3uParser.isVodEntry(film))
        // The third entry has no attributes; its upper-case .MP4 path with a query string still
        // counts as on-demand, unlike the .ts live entry.
        assertTrue(M3uParser.isVodEntry(entries[2]))
    }
}
