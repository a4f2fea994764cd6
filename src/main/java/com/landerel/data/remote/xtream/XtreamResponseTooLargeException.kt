package com.landerel.data.remote.xtream

/**
 * A body larger than its endpoint's budget, announced or counted while reading.
 */
class XtreamResponseTooLargeException(
    hint: String,
    val contentLength: Long,
    val budget: Long,
) : XtreamApiException("Response from $hint too large ($contentLength bytes, budget $budget)")
