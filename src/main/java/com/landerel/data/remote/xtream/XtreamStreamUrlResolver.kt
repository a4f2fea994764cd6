package com.landerel.data.remote.xtream

import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.security.CredentialCrypto
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.ProviderType
import javax.inject.Inject

/**
 * Builds the playable URL of a stream from the provider's current (decrypted) credentials; it
 * holds as long as the account does.
 */
class XtreamStreamUrlResolver @Inject constructor(
    private val providerDao: ProviderDao,
    private val credentialCrypto: CredentialCrypto,
) {
    /** Null when the provider is gone or is not an Xtream account. */
    suspend fun resolve(providerId: Long, type: ContentType, streamId: Long, containerExtension: String?): ResolvedStreamUrl? {
        val provider = providerDao.getById(providerId)?.takeIf { it.type == ProviderType.XTREAM_CODES } ?: return null
        val url = XtreamUrlFactory.buildStreamUrl(
            provider.serverUrl,
            provider.username,
            credentialCrypto.decryptIfNeeded(provider.password),
            type,
            streamId,
            containerExtension,
        )
        return ResolvedStreamUrl(url, provider.expirationDate)
    }

    /**
     * The recording of a channel's programme from [startMs] to [endMs]: the Xtream account's
     * timeshift address, or the channel's catch-up source with its times filled in (`{utc}` or
     * `${start}`, `{utcend}` or `${end}`, `{duration}`, `{lutc}` or `${now}`, in seconds; `{name:N}`
     * divided by N). Null when the channel has neither.
     */
    suspend fun resolveArchive(channel: Channel, startMs: Long, endMs: Long): String? {
        val provider = providerDao.getById(channel.providerId)
        if (provider?.type == ProviderType.XTREAM_CODES && channel.streamId > 0) {
            return XtreamUrlFactory.buildTimeshiftUrl(
                provider.serverUrl, provider.username, credentialCrypto.decryptIfNeeded(provider.password),
                channel.streamId, startMs, ((endMs - startMs) / 60_000).coerceAtLeast(1)
            )
        }
        return channel.catchupSource?.replace(CATCHUP_TIME) { match ->
            val seconds = when (match.groupValues[1]) {
                "utc", "start" -> startMs / 1000
                "utcend", "end" -> endMs / 1000
                "duration" -> (endMs - startMs) / 1000
                else -> System.currentTimeMillis() / 1000
            }
            (seconds / (match.groupValues[2].toLongOrNull()?.takeIf { it > 0 } ?: 1)).toString()
        }
    }

    private companion object {
        val CATCHUP_TIME = Regex("""\$?\{(utc|start|utcend|end|duration|lutc|now|timestamp)(?::(\d+))?\}""")
    }
}
