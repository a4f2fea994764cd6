package com.landerel.data.remote.xtream

/**
 * A non-2xx answer that is neither a credential rejection nor a server failure.
 */
class XtreamRequestException(
    val statusCode: Int,
    message: String,
) : XtreamApiException(message)
