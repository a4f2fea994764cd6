/*
 * Links providers to combined M3U profiles, each link with an enabled flag and a priority.
 * getForProfile joins each link with its provider's name, and upsert and delete change one profile
 * and provider pair.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.landerel.data.local.entity.CombinedM3uProfileMemberEntity
import com.landerel.data.local.entity.CombinedM3uProfileMemberWithProvider
import kotlinx.coroutines.flow.Flow

@Dao
interface CombinedM3uProfileMemberDao {
    /** Members of a profile with their provider names, lowest priority value first. */
    @Query(
        "SELECT m.profileId, m.providerId, p.name AS providerName, m.enabled, m.priority " +
            "FROM combined_m3u_profile_members m JOIN providers p ON p.id = m.providerId " +
            "WHERE m.profileId = :profileId ORDER BY m.priority, p.name COLLATE NOCASE"
    )
    /**
     * This is an inner join, so a member whose provider row is gone is not listed. Members with
     * equal priority are ordered by provider name, ignoring ASCII case.
     */
    fun getForProfile(profileId: Long): Flow<List<CombinedM3uProfileMemberWithProvider>>

    @Upsert
    suspend fun upsert(member: CombinedM3uProfileMemberEntity)

    @Query("DELETE FROM combined_m3u_profile_members WHERE profileId = :profileId AND providerId = :providerId")
    suspend fun delete(profileId: Long, providerId: Long)
}
