/*
 * Holds one sync metadata row per provider, read once with get or watched with observe. Both give
 * null before the first upsert for that provider.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.landerel.data.local.entity.SyncMetadataEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncMetadataDao {
    @Query("SELECT * FROM sync_metadata WHERE providerId = :providerId")
    suspend fun get(providerId: Long): SyncMetadataEntity?

    @Query("SELECT * FROM sync_metadata WHERE providerId = :providerId")
    fun observe(providerId: Long): Flow<SyncMetadataEntity?>

    @Upsert
    suspend fun upsert(metadata: SyncMetadataEntity)
}
