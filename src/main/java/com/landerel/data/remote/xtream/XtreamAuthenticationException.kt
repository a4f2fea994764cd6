/*
 * Thrown by `get` for HTTP 401, and for 403 without an action; keeps the status code.
 */
package com.landerel.data.remote.xtream

class XtreamAuthenticationException(
    val statusCode: Int,
    message: String,
    cause: Throwable? = null,
) : XtreamApiException(message, cause)
