package com.landerel.domain.repository

import com.landerel.domain.model.SyncState
import kotlinx.coroutines.flow.Flow

/** A provider's sync progress, for code that must not depend on the sync machinery. */
interface ProviderSyncStateReader {
    fun syncState(providerId: Long): Flow<SyncState>
}
