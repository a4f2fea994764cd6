// Stand-in for the IPTV provider's server (Xtream Codes style player_api.php, xmltv.php, get.php
// playlists and stream URLs), answering on loopback from ProviderCatalogue.
package com.landerel.stubs.provider

import com.landerel.stubs.provider.ProviderCatalogue.Companion.objects
import com.landerel.stubs.provider.ProviderCatalogue.Companion.text
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * An Xtream-style provider on 127.0.0.1. Port 0 picks a free port. A full (unfiltered, unpaged)
 * stream list longer than fullListLimit answers 500, as overloaded panels do.
 */
class ProviderServer(
    private val catalogue: ProviderCatalogue = ProviderCatalogue.load(),
    port: Int = 0,
    private val fullListLimit: Int = Int.MAX_VALUE,
) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        // A live stream holds its thread while it is watched.
        server.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable).apply { isDaemon = true } }
    }

    fun start(): ProviderServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = queryOf(exchange.requestURI.rawQuery)
        val segments = path.trim('/').split('/')
        when {
            path == "/player_api.php" -> playerApi(exchange, query)
            path == "/xmltv.php" -> if (authorized(exchange, query)) send(exchange, 200, "application/xml", xmltv().toByteArray())
            path == "/get.php" -> if (authorized(exchange, query)) send(exchange, 200, "audio/x-mpegurl", playlist().toByteArray())
            segments.size == 4 && segments[0] in STREAM_SECTIONS -> stream(exchange, segments)
            segments.size == 6 && segments[0] == "timeshift" -> timeshift(exchange, segments)
            segments.size == 2 && segments[0] == "images" -> send(exchange, 200, "image/png", GeneratedMedia.png(segments[1]))
            // Like a web panel, every other path answers its HTML front page.
            else -> send(exchange, 200, "text/html", FRONT_PAGE.toByteArray())
        }
    }

    private fun authorized(exchange: HttpExchange, query: Map<String, String>): Boolean {
        val valid = query["username"] == catalogue.username && query["password"] == catalogue.password
        if (!valid) send(exchange, 401, "application/json", """{"user_info":{"auth":0}}""".toByteArray())
        return valid
    }

    private fun playerApi(exchange: HttpExchange, query: Map<String, String>) {
        if (!authorized(exchange, query)) return
        val action = query["action"].orEmpty()
        if (action.isEmpty()) return sendJson(exchange, login())
        if (catalogue.status == "Expired") return send(exchange, 403, "application/json", """{"error":"expired"}""".toByteArray())
        when (action) {
            "get_live_categories" -> sendJson(exchange, JsonArray(catalogue.categories("live")))
            "get_vod_categories" -> sendJson(exchange, JsonArray(catalogue.categories("movies")))
            "get_series_categories" -> sendJson(exchange, JsonArray(catalogue.categories("series")))
            "get_live_streams" -> streamList(exchange, query, catalogue.items("live").mapIndexed { i, item -> liveStream(i, item) })
            "get_vod_streams" -> streamList(exchange, query, catalogue.items("movies").mapIndexed { i, item -> vodStream(i, item) })
            "get_series" -> streamList(exchange, query, catalogue.items("series").mapIndexed { i, item -> seriesItem(i, item) })
            "get_series_info" -> sendJson(exchange, seriesInfo(query["series_id"]))
            "get_short_epg" -> sendJson(exchange, shortEpg(query["stream_id"], query["limit"]?.toIntOrNull() ?: 4))
            else -> send(exchange, 400, "application/json", """{"error":"unknown action"}""".toByteArray())
        }
    }

    private fun login(): JsonObject = buildJsonObject {
        put("user_info", buildJsonObject {
            put("username", catalogue.username)
            put("password", catalogue.password)
            put("auth", 1)
            put("status", catalogue.status)
            put("exp_date", catalogue.expiry?.epochSecond?.toString())
            put("is_trial", "0")
            // active_cons is always "0", and max_connections is only reported. The server serves
            // any number of streams at once, whereas a real panel counts open streams and refuses
            // those beyond the limit.
            put("active_cons", "0")
            put("max_connections", catalogue.maxConnections.toString())
            put("allowed_output_formats", buildJsonArray { add(JsonPrimitive("ts")) })
        })
        put("server_info", buildJsonObject {
            put("url", "127.0.0.1")
            put("port", server.address.port.toString())
            put("server_protocol", "http")
            put("timezone", "UTC")
            put("timestamp_now", Instant.now().epochSecond)
        })
    }

    /** Filtered by category_id, then paged by page (from 1) and limit (default 50) when page is given. */
    private fun streamList(exchange: HttpExchange, query: Map<String, String>, items: List<JsonObject>) {
        val categoryId = query["category_id"]
        val page = query["page"]?.toIntOrNull()
        if (categoryId == null && page == null && items.size > fullListLimit) {
            return send(exchange, 500, "text/plain", "Internal Server Error".toByteArray())
        }
        var selected = if (categoryId == null) items else items.filter { it.text("category_id") == categoryId }
        if (page != null) {
            val limit = query["limit"]?.toIntOrNull() ?: 50
            selected = selected.drop((page - 1).coerceAtLeast(0) * limit).take(limit)
        }
        // Written item by item with chunked transfer, as large lists arrive.
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.bufferedWriter().use { out ->
            out.write("[")
            selected.forEachIndexed { index, item -> if (index > 0) out.write(","); out.write(item.toString()) }
            out.write("]")
        }
    }

    private fun liveStream(index: Int, item: JsonObject) = buildJsonObject {
        put("num", index + 1)
        put("stream_type", "live")
        put("stream_icon", "$baseUrl/images/live-${item.text("stream_id")}.png")
        item.forEach { (key, value) -> if (key != "programmes" && key != "slot_minutes") put(key, value) }
    }

    private fun vodStream(index: Int, item: JsonObject) = buildJsonObject {
        put("num", index + 1)
        put("stream_type", "movie")
        put("stream_icon", "$baseUrl/images/movie-${item.text("stream_id")}.png")
        item.forEach { (key, value) -> put(key, value) }
    }

    private fun seriesItem(index: Int, item: JsonObject) = buildJsonObject {
        put("num", index + 1)
        put("cover", "$baseUrl/images/series-${item.text("series_id")}.png")
        item.forEach { (key, value) -> if (key != "seasons") put(key, value) }
    }

    /** An unknown series answers PHP's empty arrays. */
    private fun seriesInfo(seriesId: String?): JsonObject {
        val index = catalogue.items("series").indexOfFirst { it.text("series_id") == seriesId }
        if (index < 0) return buildJsonObject { put("seasons", JsonArray(emptyList())); put("info", JsonArray(emptyList())); put("episodes", JsonArray(emptyList())) }
        val series = catalogue.items("series")[index]
        val seasons = series.objects("seasons")
        return buildJsonObject {
            put("seasons", JsonArray(seasons.map { season ->
                buildJsonObject {
                    put("season_number", season.getValue("season_number"))
                    put("name", season.getValue("name"))
                    put("air_date", season["air_date"] ?: JsonPrimitive(""))
                    put("episode_count", season.objects("episodes").size)
                    put("cover", "$baseUrl/images/series-$seriesId.png")
                }
            }))
            put("info", seriesItem(index, series))
            put("episodes", buildJsonObject {
                seasons.forEach { season ->
                    val number = season.text("season_number").orEmpty()
                    put(number, JsonArray(season.objects("episodes").mapIndexed { i, episode ->
                        buildJsonObject {
                            put("id", episode.text("id"))
                            put("episode_num", i + 1)
                            put("title", episode.getValue("title"))
                            // Every episode gets container_extension "mp4" and an hour's
                            // duration_secs, whatever the catalogue holds, where a real panel
                            // gives each episode its own file type and length. The bytes served
                            // are the WAV tone in any case.
                            put("container_extension", "mp4")
                            put("season", number.toIntOrNull())
                            put("info", buildJsonObject {
                                put("duration_secs", GeneratedMedia.VOD_SECONDS)
                                put("plot", episode["plot"] ?: JsonPrimitive(""))
                                put("movie_image", "$baseUrl/images/episode-${episode.text("id")}.png")
                            })
                        }
                    }))
                }
            })
        }
    }

    private fun shortEpg(streamId: String?, limit: Int): JsonObject {
        val channel = catalogue.items("live").firstOrNull { it.text("stream_id") == streamId }
        val now = Instant.now().epochSecond
        // Listings are rebuilt from the channel's programme names on each request rather than read
        // from a stored guide, and slots that have already ended are dropped before limit applies.
        val listings = channel?.let { schedule(it) }.orEmpty().filter { it.stop > now }.take(limit)
        return buildJsonObject {
            put("epg_listings", JsonArray(listings.map { slot ->
                buildJsonObject {
                    put("id", "${streamId}-${slot.start}")
                    put("epg_id", channel?.text("epg_channel_id"))
                    put("title", base64(slot.title))
                    put("lang", "en")
                    put("start", SHORT_EPG_TIME.format(Instant.ofEpochSecond(slot.start)))
                    put("end", SHORT_EPG_TIME.format(Instant.ofEpochSecond(slot.stop)))
                    put("description", base64(slot.description))
                    put("channel_id", channel?.text("epg_channel_id"))
                    put("start_timestamp", slot.start.toString())
                    put("stop_timestamp", slot.stop.toString())
                }
            }))
        }
    }

    private class Slot(val start: Long, val stop: Long, val title: String, val description: String)

    /**
     * A day of programmes around now: slots of the channel's slot_minutes from 12 hours before to
     * 12 hours after, titled from its programme list by slot number (stable between requests).
     */
    private fun schedule(channel: JsonObject): List<Slot> {
        val slotSeconds = (channel.text("slot_minutes")?.toLongOrNull() ?: 60L) * 60
        val titles = (channel["programmes"] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content }.ifEmpty { listOf("Programme") }
        val now = Instant.now().epochSecond
        val first = (now - 12 * 3600) / slotSeconds
        val last = (now + 12 * 3600) / slotSeconds
        return (first..last).map { slot ->
            val title = titles[(slot % titles.size).toInt()]
            Slot(slot * slotSeconds, (slot + 1) * slotSeconds, title, "$title on ${channel.text("name")}.")
        }
    }

    private fun xmltv(): String = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stand-in provider\">\n")
        val channels = catalogue.items("live")
        channels.forEach { channel ->
            append("  <channel id=\"${xml(channel.text("epg_channel_id"))}\"><display-name>${xml(channel.text("name"))}</display-name>")
            append("<icon src=\"$baseUrl/images/live-${channel.text("stream_id")}.png\"/></channel>\n")
        }
        channels.forEach { channel ->
            schedule(channel).forEach { slot ->
                append("  <programme start=\"${XMLTV_TIME.format(Instant.ofEpochSecond(slot.start))}\" ")
                append("stop=\"${XMLTV_TIME.format(Instant.ofEpochSecond(slot.stop))}\" channel=\"${xml(channel.text("epg_channel_id"))}\">")
                append("<title lang=\"en\">${xml(slot.title)}</title><desc lang=\"en\">${xml(slot.description)}</desc></programme>\n")
            }
        }
        append("</tv>\n")
    }

    /** An m3u_plus playlist of every channel, movie and episode, with the guide in its header. */
    private fun playlist(): String = buildString {
        val credentials = "username=${encode(catalogue.username)}&password=${encode(catalogue.password)}"
        append("#EXTM3U url-tvg=\"$baseUrl/xmltv.php?$credentials\"\n")
        val liveGroups = groupNames("live")
        catalogue.items("live").forEachIndexed { index, channel ->
            val id = channel.text("stream_id")
            append("#EXTINF:-1 tvg-id=\"${channel.text("epg_channel_id").orEmpty()}\" tvg-name=\"${channel.text("name")}\" ")
            append("tvg-logo=\"$baseUrl/images/live-$id.png\" tvg-chno=\"${index + 1}\" group-title=\"${liveGroups[channel.text("category_id")]}\"")
            if (channel.text("tv_archive") == "1") {
                append(" catchup=\"default\" catchup-days=\"${channel.text("tv_archive_duration") ?: 1}\"")
                append(" catchup-source=\"${streamUrl("timeshift", "{duration:60}/{utc}/$id", "ts")}\"")
            }
            append(",${channel.text("name")}\n${streamUrl("live", id, "ts")}\n")
        }
        val movieGroups = groupNames("movies")
        catalogue.items("movies").forEach { movie ->
            val id = movie.text("stream_id")
            append("#EXTINF:-1 tvg-id=\"\" tvg-name=\"${movie.text("name")}\" tvg-logo=\"$baseUrl/images/movie-$id.png\" ")
            append("group-title=\"${movieGroups[movie.text("category_id")]}\" rating=\"${movie.text("rating").orEmpty()}\" ")
            append("year=\"${movie.text("year").orEmpty()}\" genre=\"${movie.text("genre").orEmpty()}\",${movie.text("name")}\n")
            append("${streamUrl("movie", id, movie.text("container_extension") ?: "mp4")}\n")
        }
        val seriesGroups = groupNames("series")
        catalogue.items("series").forEach { series ->
            series.objects("seasons").forEach { season ->
                season.objects("episodes").forEachIndexed { i, episode ->
                    val name = "${series.text("name")} S%02d E%02d".format(season.text("season_number")?.toIntOrNull() ?: 0, i + 1)
                    append("#EXTINF:-1 tvg-id=\"\" tvg-name=\"$name\" tvg-logo=\"$baseUrl/images/series-${series.text("series_id")}.png\" ")
                    append("group-title=\"${seriesGroups[series.text("category_id")]}\",$name\n")
                    append("${streamUrl("series", episode.text("id"), "mp4")}\n")
                }
            }
        }
    }

    private fun groupNames(section: String): Map<String?, String?> =
        catalogue.categories(section).associate { it.text("category_id") to it.text("category_name") }

    private fun streamUrl(section: String, id: String?, extension: String) =
        "$baseUrl/$section/${encode(catalogue.username)}/${encode(catalogue.password)}/$id.$extension"

    /**
     * `/{live|movie|series}/{user}/{pass}/{id}.{ext}` plays the generated sound for a known id: a
     * movie or episode of fixed length, and a live channel that goes on, in real time, for as long
     * as it is read.
     */
    private fun stream(exchange: HttpExchange, segments: List<String>) {
        if (segments[1] != catalogue.username || segments[2] != catalogue.password) {
            return send(exchange, 401, "text/plain", "Unauthorized".toByteArray())
        }
        // The extension after the id is cut off and not checked. Every known id is answered with a
        // WAV tone (44-byte header, then 16-bit PCM), even when the path ends in .ts or .mp4,
        // unlike a real provider, which sends the stream in its own container, such as MPEG-TS for
        // .ts.
        val id = segments[3].substringBefore('.')
        val known = when (segments[0]) {
            "live" -> catalogue.items("live").any { it.text("stream_id") == id }
            "movie" -> catalogue.items("movies").any { it.text("stream_id") == id }
            else -> catalogue.items("series").any { series ->
                series.objects("seasons").any { season -> season.objects("episodes").any { it.text("id") == id } }
            }
        }
        when {
            !known -> send(exchange, 404, "text/plain", "Not Found".toByteArray())
            segments[0] == "live" -> live(exchange)
            else -> vod(exchange)
        }
    }

    /**
     * `/timeshift/{user}/{pass}/{minutes}/{start}/{id}.ts`, the recording of an archived channel's
     * programme: the tone for the programme's minutes (the start is not read).
     */
    private fun timeshift(exchange: HttpExchange, segments: List<String>) {
        if (segments[1] != catalogue.username || segments[2] != catalogue.password) {
            return send(exchange, 401, "text/plain", "Unauthorized".toByteArray())
        }
        val id = segments[5].substringBefore('.')
        val minutes = segments[3].toIntOrNull()
        val archived = catalogue.items("live").any { it.text("stream_id") == id && it.text("tv_archive") == "1" }
        if (!archived || minutes == null || minutes <= 0) return send(exchange, 404, "text/plain", "Not Found".toByteArray())
        vod(exchange, minutes * 60)
    }

    /** The tone for [seconds] (an hour by default), written second by second as it is read. */
    private fun vod(exchange: HttpExchange, seconds: Int = GeneratedMedia.VOD_SECONDS) {
        val samples = GeneratedMedia.SAMPLE_RATE * seconds
        exchange.responseHeaders.set("Content-Type", "audio/wav")
        // Any Range header is ignored: each request gets 200 and the file from its first byte. A
        // player therefore cannot resume or seek by byte range, as it usually can on a real
        // provider's movie and episode URLs.
        exchange.sendResponseHeaders(200, 44L + samples * 2L)
        val second = GeneratedMedia.tone(GeneratedMedia.SAMPLE_RATE)
        try {
            exchange.responseBody.use { body ->
                body.write(GeneratedMedia.header(samples))
                repeat(seconds) { body.write(second) }
            }
        } catch (_: java.io.IOException) {
            // The reader closed the stream.
        }
    }

    /** Two seconds at once, then a quarter of a second each quarter second until the reader goes. */
    private fun live(exchange: HttpExchange) {
        exchange.responseHeaders.set("Content-Type", "audio/wav")
        exchange.sendResponseHeaders(200, 0)
        val piece = GeneratedMedia.tone(GeneratedMedia.SAMPLE_RATE / 4)
        try {
            exchange.responseBody.use { body ->
                body.write(GeneratedMedia.header(Int.MAX_VALUE / 2 - 18))
                repeat(8) { body.write(piece) }
                while (true) {
                    body.flush()
                    Thread.sleep(250)
                    body.write(piece)
                }
            }
        } catch (_: java.io.IOException) {
            // The reader closed the stream.
        }
    }

    private fun sendJson(exchange: HttpExchange, body: JsonElement) =
        send(exchange, 200, "application/json", body.toString().toByteArray())

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, body.size.toLong().takeIf { it > 0 } ?: -1)
        exchange.responseBody.use { it.write(body) }
    }

    private fun queryOf(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            URLDecoder.decode(pair.substringBefore('='), "UTF-8") to URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    private fun base64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    private fun xml(text: String?) = text.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        private val STREAM_SECTIONS = setOf("live", "movie", "series")
        private val XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss xx").withZone(ZoneOffset.UTC)
        private val SHORT_EPG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
        private const val FRONT_PAGE = "<!DOCTYPE html>\n<html><head><title>Panel</title></head><body><h1>Provider panel</h1></body></html>\n"

        /** `[--port N] [--catalogue FILE] [--full-list-limit N]`; the port defaults to 8880. */
        @JvmStatic
        fun main(args: Array<String>) {
            val options = args.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } }
            val catalogue = ProviderCatalogue.load(options["--catalogue"])
            val server = ProviderServer(
                catalogue,
                options["--port"]?.toInt() ?: 8880,
                options["--full-list-limit"]?.toInt() ?: Int.MAX_VALUE,
            ).start()
            println("Stand-in provider at ${server.baseUrl} (user ${catalogue.username}, password ${catalogue.password})")
            println("Playlist: ${server.baseUrl}/get.php?username=${catalogue.username}&password=${catalogue.password}&type=m3u_plus")
            Thread.sleep(Long.MAX_VALUE)
        }
    }
}
