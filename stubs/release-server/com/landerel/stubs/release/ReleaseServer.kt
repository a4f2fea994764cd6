// Stand-in for the app's release server (a GitHub-style releases API): on loopback it answers the
// latest release, a version newer than the app's with its notes, date and package link, and serves
// that release's package, a small APK-shaped zip it builds at start, at the pace of a slow link
// (bytesPerSecond), so that a download's progress can be seen.
package com.landerel.stubs.release

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Random
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The releases of one app on 127.0.0.1; port 0 picks a free port. */
class ReleaseServer(
    private val versionName: String = "1.0.5",
    private val notes: String = "Faster channel switching and a fixed programme guide.",
    port: Int = 0,
    private val bytesPerSecond: Int = 16_384,
) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val publishedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    private val packageName = "landerel-$versionName.apk"

    /** The release's package: a zip holding a manifest that names the version. */
    val packageBytes: ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("META-INF/MANIFEST.MF"))
            zip.write("Manifest-Version: 1.0\nImplementation-Version: $versionName\n".toByteArray())
            zip.putNextEntry(ZipEntry("assets/release-notes.txt"))
            zip.write(notes.toByteArray())
            zip.putNextEntry(ZipEntry("classes.dex"))
            zip.write(Random(versionName.hashCode().toLong()).let { random -> ByteArray(48 * 1024).also(random::nextBytes) })
        }
    }.toByteArray()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.executor = Executors.newFixedThreadPool(2) { runnable -> Thread(runnable).apply { isDaemon = true } }
    }

    fun start(): ReleaseServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        when (exchange.requestURI.path) {
            "/releases/latest" -> send(exchange, 200, "application/json", latest().toByteArray())
            "/download/v$versionName/$packageName" -> {
                exchange.responseHeaders.set("Content-Type", "application/vnd.android.package-archive")
                exchange.sendResponseHeaders(200, packageBytes.size.toLong())
                exchange.responseBody.use { out ->
                    packageBytes.asList().chunked(CHUNK).forEach { chunk ->
                        out.write(chunk.toByteArray())
                        out.flush()
                        Thread.sleep(CHUNK * 1000L / bytesPerSecond)
                    }
                }
            }
            else -> send(exchange, 404, "application/json", """{"message":"Not Found"}""".toByteArray())
        }
    }

    private fun latest(): String = buildJsonObject {
        put("tag_name", "v$versionName")
        put("name", "LandeRel $versionName")
        put("html_url", "$baseUrl/releases/tag/v$versionName")
        put("body", notes)
        put("published_at", publishedAt)
        put("assets", buildJsonArray {
            add(buildJsonObject {
                put("name", packageName)
                put("size", packageBytes.size)
                put("browser_download_url", "$baseUrl/download/v$versionName/$packageName")
            })
        })
    }.toString()

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        private const val CHUNK = 4096

        /** `[--port N] [--version NAME]`; the port defaults to 8881, the release server setting's. */
        @JvmStatic
        fun main(args: Array<String>) {
            val options = args.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } }
            val server = ReleaseServer(
                versionName = options["--version"] ?: "1.0.5",
                port = options["--port"]?.toInt() ?: 8881,
            ).start()
            println("Stand-in release server at ${server.baseUrl} (latest: ${server.baseUrl}/releases/latest)")
            Thread.sleep(Long.MAX_VALUE)
        }
    }
}
