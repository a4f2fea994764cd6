package com.landerel.domain.repository

import com.landerel.domain.model.Program
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderEpgSyncMode
import com.landerel.domain.model.Result
import kotlinx.coroutines.flow.Flow

interface ProviderRepository {
    /** Providers as shown to the user: passwords are never exposed in plain text. */
    fun getProviders(): Flow<List<Provider>>

    fun getActiveProvider(): Flow<Provider?>

    suspend fun getProvider(id: Long): Provider?

    suspend fun setActiveProvider(id: Long): Result<Unit>

    /**
     * Logs in to an Xtream Codes server, stores the provider (updating [existingProviderId] when
     * given) with its credentials encrypted, makes it active and starts its sync.
     */
    suspend fun loginXtream(
        serverUrl: String,
        username: String,
        password: String,
        name: String,
        vodSyncEnabled: Boolean,
        epgSyncMode: ProviderEpgSyncMode,
        existingProviderId: Long?
    ): Result<Provider>

    /** Short EPG of each live stream, fetched from the provider's Xtream server in parallel. */
    suspend fun getProgramsForLiveStreams(
        providerId: Long,
        requests: List<LiveStreamProgramRequest>,
        limit: Int
    ): Map<LiveStreamProgramRequest, Result<List<Program>>>
}
