package com.landerel.data.remote.xtream

import java.io.IOException
import java.io.PushbackInputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromStream
import okhttp3.Request

/**
 * Fetches the endpoint and decodes the body as T. Non-2xx statuses map to Xtream exceptions, and
 * I/O failures surface as XtreamNetworkException.
 */
internal suspend inline fun <reified T> OkHttpXtreamApiService.get(
    endpoint: String,
    profile: OkHttpXtreamApiService.RequestProfile,
): T {
    val requestDescriptor = describeEndpoint(endpoint)
    val request = Request.Builder()
        .url(endpoint)
        .get()
        .build()

    return try {
        // use closes the response on every path, including the status exceptions thrown inside it.
        clientFor(profile).newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                val message = "HTTP ${response.code}"
                when (response.code) {
                    401 -> throw XtreamAuthenticationException(response.code, message)
                    // A 403 without an action parameter is a credential rejection; with an
                    // action it is reported as a request error.
                    403 -> if (requestDescriptor.action.isNullOrBlank()) {
                        throw XtreamAuthenticationException(response.code, message)
                    } else {
                        throw XtreamRequestException(response.code, message)
                    }
                    // Rate limiting and server failures are reported as network failures.
                    in 500..599, 429 -> throw XtreamNetworkException(message)
                    else -> throw XtreamRequestException(response.code, message)
                }
            }

            val responseBody = response.body
                ?: throw XtreamParsingException("Empty response body from ${requestDescriptor.hint}")

            val declaredContentType = response.header("Content-Type")
            // A null budget skips the announced-length check. A 4 MiB budget is enforced as
            // 4,194,304 + 1,048,576 = 5,242,880 bytes. contentLength() is -1 when unknown, so that
            // check never fires then.
            val maxBytes = responseBudgetFor(requestDescriptor)
            // The budget is widened by a 1 MiB margin before it is enforced.
            val effectiveMaxBytes = maxBytes?.plus(OkHttpXtreamApiService.MIB)
            // Fail fast when the server *announces* a body larger than the budget. The
            // BoundedInputStream below guards bodies whose length was never declared
            // (chunked encoding) and announcements that lie.
            effectiveMaxBytes
                ?.takeIf { budget -> responseBody.contentLength() > budget }
                ?.let { budget -> throw XtreamResponseTooLargeException(requestDescriptor.hint, responseBody.contentLength(), budget) }

            // Falls back to UTF-8 when there is no Content-Type or it names no usable charset.
            val bodyCharset = responseBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

            // Validate a bounded prefix before committing to a full decode; the wrapper enforces
            // the total byte ceiling no matter how much of the stream is ultimately read.
            PushbackInputStream(
                OkHttpXtreamApiService.BoundedInputStream(responseBody.byteStream(), requestDescriptor, effectiveMaxBytes),
                OkHttpXtreamApiService.PREVIEW_BYTES,
            )
                .use { body ->
                    val previewBytes = readPreviewBytes(body)
                    // A stream that ends before its first byte is reported like a missing body.
                    if (previewBytes.isEmpty()) {
                        throw XtreamParsingException("Empty response body from ${requestDescriptor.hint}")
                    }
                    val bodyPreview = String(previewBytes, bodyCharset)

                    // A non-null result rejects the body before any JSON decoding starts.
                    inspectResponseShape(bodyPreview, declaredContentType, requestDescriptor)?.let { shapeError ->
                        throw shapeError
                    }

                    // Replay the validated prefix and decode straight from the stream: no full-body
                    // string is materialized alongside the parsed result.
                    body.unread(previewBytes)
                    try {
                        // Because use is inline, this returns from get itself, and both the stream
                        // and the response are still closed.
                        return json.decodeFromStream<T>(body)
                    } catch (error: SerializationException) {
                        throw XtreamParsingException(
                            message = "Malformed JSON from ${requestDescriptor.hint}${sanitizedPreview(bodyPreview)?.let { " (preview=$it)" }.orEmpty()}",
                            cause = error,
                        )
                    }
                }
        }
    } catch (error: IOException) {
        throw XtreamNetworkException(
            XtreamUrlFactory.sanitizeLogMessage(error.message ?: "Network request failed"),
            error,
        )
    }
}
