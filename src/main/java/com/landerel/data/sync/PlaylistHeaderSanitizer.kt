/*
 * Clears the header's EPG URL when the policy rejects it, records a warning, and stores the result
 * in a holder shared with the caller.
 */
package com.landerel.data.sync

import com.landerel.data.parser.M3uParser
import com.landerel.data.util.UrlSecurityPolicy
import kotlin.jvm.internal.Ref

internal class PlaylistHeaderSanitizer(
    private val warnings: MutableList<String>,
    private val header: Ref.ObjectRef<M3uParser.M3uHeader>,
) : suspend (M3uParser.M3uHeader) -> Unit {
    override suspend fun invoke(parsedHeader: M3uParser.M3uHeader) {
        val secureEpgUrl = parsedHeader.tvgUrl?.takeIf { UrlSecurityPolicy.isSecureRemoteUrl(it) }
        // A warning is added only when a URL was present but rejected, while an absent URL stays
        // null without one.
        if (parsedHeader.tvgUrl != null && secureEpgUrl == null) {
            warnings += "Ignored insecure EPG URL from playlist header."
        }
        header.element = parsedHeader.copy(tvgUrl = secureEpgUrl)
    }
}
