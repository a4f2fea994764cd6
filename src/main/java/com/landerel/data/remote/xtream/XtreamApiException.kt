/*
 * Sealed exception base, so a `when` over its subclasses can be exhaustive.
 */
package com.landerel.data.remote.xtream

sealed class XtreamApiException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
