package com.landerel.data.remote.xtream

import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.security.CredentialCrypto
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
}
