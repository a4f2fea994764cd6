/*
 * Assigns EPG sources to a provider, each with a priority and an enabled flag. getAssignments
 * joins each assignment with its source's name and URL, lowest priority value first, with ties
 * ordered by source name.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.landerel.data.local.entity.ProviderEpgSourceEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProviderEpgSourceDao {
    @Query(
        "SELECT a.providerId, a.sourceId, a.priority, a.enabled, s.name AS sourceName, s.url AS sourceUrl " +
            "FROM provider_epg_sources a JOIN epg_sources s ON s.id = a.sourceId " +
            "WHERE a.providerId = :providerId ORDER BY a.priority, s.name COLLATE NOCASE"
    )
    /**
     * Assignments whose source row is missing drop out of the inner join.
     */
    fun getAssignments(providerId: Long): Flow<List<ProviderEpgSourceWithDetails>>

    @Upsert
    suspend fun upsert(assignment: ProviderEpgSourceEntity)

    @Query("DELETE FROM provider_epg_sources WHERE providerId = :providerId AND sourceId = :sourceId")
    suspend fun delete(providerId: Long, sourceId: Long)
}
