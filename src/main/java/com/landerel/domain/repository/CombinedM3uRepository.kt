package com.landerel.domain.repository

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ActiveLiveSourceOption
import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.CombinedM3uProfile
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Result
import kotlinx.coroutines.flow.Flow

/** Profiles that merge several M3U providers into one live source. */
interface CombinedM3uRepository {
    fun getProfiles(): Flow<List<CombinedM3uProfile>>

    suspend fun getProfile(profileId: Long): CombinedM3uProfile?

    /** M3U providers a profile may take as members (passwords blanked). */
    fun getAvailableM3uProviders(): Flow<List<Provider>>

    /** The sources Live TV can switch to: each M3U provider and each profile. */
    fun getActiveLiveSourceOptions(): Flow<List<ActiveLiveSourceOption>>

    /** Categories of the enabled members merged by name, ordered by member priority, then name. */
    fun getCombinedCategories(profileId: Long): Flow<List<CombinedCategory>>

    /** The members' channels of a combined category, in member priority order. */
    fun getCombinedChannels(profileId: Long, category: CombinedCategory): Flow<List<Channel>>

    fun searchCombinedChannels(profileId: Long, category: CombinedCategory, query: String): Flow<List<Channel>>

    suspend fun setActiveLiveSource(source: ActiveLiveSource): Result<Unit>
}
