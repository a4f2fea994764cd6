package com.landerel.data.sync

import com.landerel.domain.model.SyncState
import com.landerel.domain.repository.ProviderSyncStateReader
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class ProviderSyncStateReaderImpl @Inject constructor(
    private val syncManager: SyncManager
) : ProviderSyncStateReader {
    override fun syncState(providerId: Long): Flow<SyncState> = syncManager.syncStateForProvider(providerId)
}
