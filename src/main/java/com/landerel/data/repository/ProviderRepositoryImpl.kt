package com.landerel.data.repository

import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.local.entity.ProviderEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.remote.xtream.OkHttpXtreamApiService
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.data.security.CredentialCrypto
import com.landerel.data.sync.SyncManager
import com.landerel.domain.model.Program
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderEpgSyncMode
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Result
import com.landerel.domain.repository.LiveStreamProgramRequest
import com.landerel.domain.repository.ProviderRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProviderRepositoryImpl @Inject constructor(
    private val providerDao: ProviderDao,
    private val credentialCrypto: CredentialCrypto,
    private val xtreamApiService: OkHttpXtreamApiService,
    private val syncManager: SyncManager
) : ProviderRepository {

    /** Runs the catalogue syncs that logins start; they outlive the caller. */
    private val syncScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun getProviders(): Flow<List<Provider>> = ProvidersFlow(providerDao.getAll(), this)

    override fun getActiveProvider(): Flow<Provider?> = ActiveProviderFlow(providerDao.getActive(), this)

    override suspend fun getProvider(id: Long): Provider? = providerDao.getById(id)?.let(::toPublicDomain)

    override suspend fun setActiveProvider(id: Long): Result<Unit> {
        if (providerDao.getById(id) == null) return Result.error("Provider not found")
        providerDao.setActive(id)
        return Result.success(Unit)
    }

    override suspend fun loginXtream(
        serverUrl: String,
        username: String,
        password: String,
        name: String,
        vodSyncEnabled: Boolean,
        epgSyncMode: ProviderEpgSyncMode,
        existingProviderId: Long?
    ): Result<Provider> {
        val baseUrl = serverUrl.trim().trimEnd('/')
        val user = username.trim()
        val existing = existingProviderId?.let { providerDao.getById(it) }
        val account = when (val login = XtreamProvider(existing?.id ?: 0, baseUrl, user, password, xtreamApiService).authenticate()) {
            is Result.Success -> login.data
            is Result.Error -> return login
            Result.Loading -> return Result.error("Login did not finish")
        }
        val entity = ProviderEntity(
            id = existing?.id ?: 0,
            name = name.trim().ifEmpty { account.name },
            type = ProviderType.XTREAM_CODES,
            serverUrl = baseUrl,
            username = user,
            password = credentialCrypto.encrypt(password),
            isActive = true,
            status = account.status,
            lastSyncedAt = existing?.lastSyncedAt ?: 0,
            maxConnections = account.maxConnections,
            expirationDate = account.expirationDate,
            epgSyncMode = epgSyncMode,
            xtreamFastSyncEnabled = vodSyncEnabled,
            m3uVodClassificationEnabled = existing?.m3uVodClassificationEnabled ?: false
        )
        val id = if (existing != null) {
            providerDao.update(entity)
            existing.id
        } else {
            providerDao.insert(entity)
        }
        providerDao.setActive(id)
        val stored = entity.copy(id = id)
        // The sync goes on after the login answers; its progress shows in SyncManager.syncStateForProvider.
        syncScope.launch { syncManager.syncProvider(stored.toDomain().copy(password = password)) }
        return Result.success(toPublicDomain(stored))
    }

    override suspend fun getProgramsForLiveStreams(
        providerId: Long,
        requests: List<LiveStreamProgramRequest>,
        limit: Int
    ): Map<LiveStreamProgramRequest, Result<List<Program>>> {
        val normalizedRequests = requests.distinct()
        if (normalizedRequests.isEmpty()) return emptyMap()
        val providerContext = xtreamProviderFor(providerId)
        if (providerContext !is Result.Success) return normalizedRequests.associateWith { providerContext as Result.Error }
        return coroutineScope {
            fetchProgramsForLiveStreams(normalizedRequests, this@ProviderRepositoryImpl, providerId, limit, providerContext)
        }
    }

    /** The provider as shown outside the data layer: its password is never handed out. */
    internal fun toPublicDomain(entity: ProviderEntity): Provider = entity.toDomain().copy(password = "")

    /** A stream's short EPG, its programmes keyed to the channel's EPG id when it has one. */
    internal suspend fun fetchXtreamProgramsForLiveStream(
        providerId: Long,
        streamId: Long,
        epgChannelId: String?,
        limit: Int,
        api: XtreamProvider
    ): Result<List<Program>> =
        when (val result = api.getShortEpg(streamId, limit)) {
            is Result.Success -> Result.success(
                result.data.map { program -> epgChannelId?.let { program.copy(channelId = it) } ?: program }
            )
            else -> result
        }

    /** The Xtream client of a stored provider, with its password decrypted. */
    internal suspend fun xtreamProviderFor(providerId: Long): Result<XtreamProvider> {
        val provider = providerDao.getById(providerId) ?: return Result.error("Provider not found")
        return xtreamProviderFor(provider)
    }

    internal fun xtreamProviderFor(provider: ProviderEntity): Result<XtreamProvider> {
        if (provider.type != ProviderType.XTREAM_CODES) return Result.error("${provider.name} is not an Xtream account")
        val password = credentialCrypto.decryptIfNeeded(provider.password)
        return Result.success(XtreamProvider(provider.id, provider.serverUrl, provider.username, password, xtreamApiService))
    }
}
