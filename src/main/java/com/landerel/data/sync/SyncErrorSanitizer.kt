package com.landerel.data.sync

import com.landerel.data.remote.xtream.XtreamAuthenticationException
import com.landerel.data.remote.xtream.XtreamUrlFactory
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Error texts of the sync without the provider's credentials (URLs in messages carry them).
 */
@Singleton
class SyncErrorSanitizer @Inject constructor() {
    /** For logs: the message with credentials masked, or the error's class name. */
    fun throwableMessage(error: Throwable): String =
        error.message?.takeIf { it.isNotBlank() }?.let(XtreamUrlFactory::sanitizeLogMessage)
            ?: error.javaClass.simpleName

    /** For the screens: a plain sentence for a rejected login or no connection, else the masked message. */
    fun userMessage(error: Throwable, fallback: String): String = when (error) {
        is XtreamAuthenticationException -> "The provider rejected the username or password."
        is IOException -> "Could not reach the provider: ${throwableMessage(error)}"
        else -> error.message?.takeIf { it.isNotBlank() }?.let(XtreamUrlFactory::sanitizeLogMessage) ?: fallback
    }
}
