package com.landerel.data.sync

import com.landerel.data.local.dao.SyncMetadataDao
import com.landerel.data.mapper.toDomain
import com.landerel.data.mapper.toEntity
import com.landerel.domain.model.SyncMetadata
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Per-provider sync bookkeeping: when each section was last synced, its counts and status.
 */
@Singleton
class SyncMetadataRepository @Inject constructor(
    private val syncMetadataDao: SyncMetadataDao,
) {
    suspend fun getMetadata(providerId: Long): SyncMetadata? = syncMetadataDao.get(providerId)?.toDomain()

    /** Null until the provider's first sync; for the settings' provider diagnostics. */
    fun observeMetadata(providerId: Long): Flow<SyncMetadata?> = syncMetadataDao.observe(providerId).map { it?.toDomain() }

    /** Applies the change to the stored metadata, or to a fresh one before the first sync. */
    suspend fun update(providerId: Long, change: (SyncMetadata) -> SyncMetadata) {
        syncMetadataDao.upsert(change(getMetadata(providerId) ?: SyncMetadata(providerId)).toEntity())
    }
}
