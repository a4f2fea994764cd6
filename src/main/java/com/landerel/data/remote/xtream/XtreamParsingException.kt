/*
 * Thrown by `get` for an empty response body or JSON that fails to deserialize.
 */
package com.landerel.data.remote.xtream

class XtreamParsingException(
    message: String,
    cause: Throwable? = null,
) : XtreamApiException(message, cause)
