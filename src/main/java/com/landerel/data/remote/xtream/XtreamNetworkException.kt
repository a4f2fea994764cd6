/*
 * Extends IOException rather than the sealed base; `get` throws it for 429, 5xx and I/O errors.
 */
package com.landerel.data.remote.xtream

import java.io.IOException

class XtreamNetworkException(
    message: String,
    cause: Throwable? = null,
) : IOException(message, cause)
