/*
 * Fetches player_api.php URLs over OkHttp and decodes the JSON, either whole through the inline
 * get or item by item through streamArray. Both paths classify the URL with describeEndpoint,
 * choose a client by RequestProfile and map failed statuses to Xtream exceptions. They cap the
 * body with BoundedInputStream at responseBudgetFor plus one MiB, and reject HTML through a
 * pushed-back 512-byte preview before decoding. IOExceptions become XtreamNetworkException with a
 * sanitized message.
 */
package com.landerel.data.remote.xtream

import com.landerel.data.remote.dto.XtreamAuthResponse
import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.dto.XtreamSeriesInfoResponse
import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.data.remote.dto.XtreamShortEpgResponse
import com.landerel.data.remote.dto.XtreamStream
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.PushbackInputStream
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.DecodeSequenceMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeToSequence
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The Xtream player_api.php client: each call takes a URL of XtreamUrlFactory and decodes the
 * JSON answer (see get); the full catalogue lists can also be streamed item by item.
 */
@Singleton
class OkHttpXtreamApiService @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {
    /** Interactive calls answer small bodies; catalogue lists may take long to arrive. */
    enum class RequestProfile(val readTimeoutSeconds: Long) { INTERACTIVE(30), CATALOG(180) }

    /**
     * action is null for a login call, hint names the endpoint in messages, and scoped marks extra
     * query parameters that narrow a catalogue list.
     */
    internal class EndpointDescriptor(val action: String?, val hint: String, val scoped: Boolean)

    /** Counts the bytes read and fails once more than maxBytes (when given) went through. */
    internal class BoundedInputStream(
        input: InputStream,
        private val descriptor: EndpointDescriptor,
        private val maxBytes: Long?,
    ) : FilterInputStream(input) {
        private var count = 0L

        override fun read(): Int = super.read().also { if (it >= 0) counted(1) }

        /**
         * End of stream and empty reads add nothing; the read that pushes count past maxBytes
         * throws, so exactly maxBytes may pass and a null limit never throws.
         */
        override fun read(b: ByteArray, off: Int, len: Int): Int = super.read(b, off, len).also { if (it > 0) counted(it) }

        private fun counted(bytes: Int) {
            count += bytes
            if (maxBytes != null && count > maxBytes) {
                throw XtreamResponseTooLargeException(descriptor.hint, count, maxBytes)
            }
        }
    }

    /**
     * ignoreUnknownKeys skips undeclared fields, isLenient accepts unquoted keys and strings, and
     * coerceInputValues turns a null for a non-nullable property with a default into that default.
     */
    internal val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * Both clients derive from the injected client, so they share its connection pool and
     * dispatcher and differ only in read timeout.
     */
    private val clients = RequestProfile.entries.associateWith { profile ->
        okHttpClient.newBuilder().readTimeout(profile.readTimeoutSeconds, TimeUnit.SECONDS).build()
    }

    /**
     * Account, category, series-info and EPG calls use INTERACTIVE; only the full live, VOD and
     * series lists use CATALOG.
     */
    suspend fun getAccountInfo(url: String): XtreamAuthResponse = get(url, RequestProfile.INTERACTIVE)

    suspend fun getLiveCategories(url: String): List<XtreamCategory> = get(url, RequestProfile.INTERACTIVE)

    suspend fun getVodCategories(url: String): List<XtreamCategory> = get(url, RequestProfile.INTERACTIVE)

    suspend fun getSeriesCategories(url: String): List<XtreamCategory> = get(url, RequestProfile.INTERACTIVE)

    suspend fun getLiveStreams(url: String): List<XtreamStream> = get(url, RequestProfile.CATALOG)

    suspend fun getVodStreams(url: String): List<XtreamStream> = get(url, RequestProfile.CATALOG)

    suspend fun getSeriesList(url: String): List<XtreamSeriesItem> = get(url, RequestProfile.CATALOG)

    suspend fun getSeriesInfo(url: String): XtreamSeriesInfoResponse = get(url, RequestProfile.INTERACTIVE)

    suspend fun getShortEpg(url: String): XtreamShortEpgResponse = get(url, RequestProfile.INTERACTIVE)

    /** Streams a get_vod_streams array to onItem; returns the number of items. */
    suspend fun streamVodStreams(url: String, onItem: suspend (XtreamStream) -> Unit): Int =
        streamArray(url, XtreamStream.serializer(), onItem)

    /** Streams a get_series array to onItem; returns the number of items. */
    suspend fun streamSeriesList(url: String, onItem: suspend (XtreamSeriesItem) -> Unit): Int =
        streamArray(url, XtreamSeriesItem.serializer(), onItem)

    /**
     * For "...?username=u&password=p&action=get_series&category_id=3" this gives action and hint
     * get_series with scoped true. A blank action or an unparseable URL gives a null action and
     * the hint login.
     */
    internal fun describeEndpoint(url: String): EndpointDescriptor {
        val httpUrl = url.toHttpUrlOrNull()
        val action = httpUrl?.queryParameter("action")?.takeIf { it.isNotBlank() }
        val scoped = httpUrl?.queryParameterNames.orEmpty().any { it !in CREDENTIAL_AND_ACTION_PARAMS }
        return EndpointDescriptor(action, action ?: "login", scoped)
    }

    internal fun clientFor(profile: RequestProfile): OkHttpClient = clients.getValue(profile)

    /** Byte budget of an endpoint; full catalogue lists get the largest. */
    internal fun responseBudgetFor(descriptor: EndpointDescriptor): Long? = when (descriptor.action) {
        // With the margin that callers add, an unscoped get_live_streams may read 513 MiB and a
        // scoped one 65 MiB (68,157,440 bytes); an unknown action gets null, which leaves the
        // stream unbounded.
        null -> 1L * MIB
        "get_live_categories", "get_vod_categories", "get_series_categories" -> 4L * MIB
        "get_series_info", "get_short_epg" -> 16L * MIB
        "get_live_streams", "get_vod_streams", "get_series" -> if (descriptor.scoped) 64L * MIB else 512L * MIB
        else -> null
    }

    /**
     * The loop is needed because one read may return fewer bytes than asked; a 20-byte body yields
     * exactly 20 bytes.
     */
    internal fun readPreviewBytes(input: InputStream): ByteArray {
        val buffer = ByteArray(PREVIEW_BYTES)
        var total = 0
        while (total < buffer.size) {
            val read = input.read(buffer, total, buffer.size - total)
            if (read < 0) break
            total += read
        }
        return buffer.copyOf(total)
    }

    /** An HTML page (a panel's error or login page) is rejected before decoding. */
    internal fun inspectResponseShape(preview: String, contentType: String?, descriptor: EndpointDescriptor): Throwable? {
        // A Content-Type containing html, or a first character '<' after any BOM and whitespace,
        // counts as HTML; the error is returned for the caller to throw.
        val looksLikeHtml = contentType?.contains("html", ignoreCase = true) == true ||
            preview.trimStart('\uFEFF', ' ', '\t', '\r', '\n').startsWith("<")
        if (!looksLikeHtml) return null
        val shown = sanitizedPreview(preview)?.let { " (preview=$it)" }.orEmpty()
        return XtreamParsingException("Expected JSON from ${descriptor.hint} but received an HTML page$shown")
    }

    /**
     * An empty result gives null, so callers drop the "(preview=...)" suffix.
     */
    internal fun sanitizedPreview(preview: String): String? =
        XtreamUrlFactory.sanitizeLogMessage(preview.replace(WHITESPACE, " ").trim().take(PREVIEW_CHARS))
            .takeIf { it.isNotEmpty() }

    @OptIn(ExperimentalSerializationApi::class)
    private suspend fun <T> streamArray(url: String, deserializer: DeserializationStrategy<T>, onItem: suspend (T) -> Unit): Int {
        val descriptor = describeEndpoint(url)
        val request = Request.Builder().url(url).get().build()
        return try {
            clientFor(RequestProfile.CATALOG).newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw statusFailure(response.code, descriptor)
                val body = response.body ?: throw XtreamParsingException("Empty response body from ${descriptor.hint}")
                val maxBytes = responseBudgetFor(descriptor)?.plus(MIB)
                // The pushback buffer sits outside the bounded stream, so replayed preview bytes
                // are not counted twice; unlike get, no announced Content-Length is checked here.
                PushbackInputStream(BoundedInputStream(body.byteStream(), descriptor, maxBytes), PREVIEW_BYTES).use { input ->
                    val preview = readPreviewBytes(input)
                    if (preview.isEmpty()) throw XtreamParsingException("Empty response body from ${descriptor.hint}")
                    // The preview is always decoded as UTF-8 here, whatever charset the
                    // Content-Type names.
                    inspectResponseShape(String(preview, Charsets.UTF_8), response.header("Content-Type"), descriptor)
                        ?.let { throw it }
                    input.unread(preview)
                    var count = 0
                    try {
                        // ARRAY_WRAPPED expects one top-level array and decodes lazily, so each
                        // item reaches onItem before the next is parsed and the list is never held
                        // whole.
                        for (item in json.decodeToSequence(input, deserializer, DecodeSequenceMode.ARRAY_WRAPPED)) {
                            onItem(item)
                            count++
                        }
                    } catch (error: SerializationException) {
                        throw XtreamParsingException("Malformed JSON from ${descriptor.hint}", error)
                    }
                    count
                }
            }
        } catch (error: IOException) {
            throw XtreamNetworkException(XtreamUrlFactory.sanitizeLogMessage(error.message ?: "Network request failed"), error)
        }
    }

    /** The status rules of get. */
    private fun statusFailure(code: Int, descriptor: EndpointDescriptor): Exception {
        val message = "HTTP $code"
        return when {
            // A 403 on get_series becomes XtreamRequestException(403, "HTTP 403"); only a login
            // call treats a 403 as rejected credentials.
            code == 401 || (code == 403 && descriptor.action == null) -> XtreamAuthenticationException(code, message)
            code == 429 || code in 500..599 -> XtreamNetworkException(message)
            else -> XtreamRequestException(code, message)
        }
    }

    internal companion object {
        const val MIB = 1_048_576L
        /**
         * This is also the PushbackInputStream capacity, so unreading a full preview always fits.
         */
        const val PREVIEW_BYTES = 512
        const val PREVIEW_CHARS = 160
        val WHITESPACE = Regex("\\s+")
        /**
         * Any query parameter outside this set makes describeEndpoint mark the URL scoped.
         */
        val CREDENTIAL_AND_ACTION_PARAMS = setOf("username", "password", "action")
    }
}
