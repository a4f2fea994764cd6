/*
 * Merges live channels from several M3U providers into combined profiles. Profiles and their
 * members come from two DAOs; observeProfile joins them, and the category and channel flows are
 * built on top of it with transformLatest, so an outdated profile's work is cancelled when a newer
 * one arrives. The helper transforms receive the repository itself, which is why several members
 * are internal. Category names become normalized keys, and each key hashes to a synthetic id
 * between 2^40 and 2^40 + 2^32 − 1, since CRC32 gives a 32-bit value. The active live source is
 * checked before it is written to preferences.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.CombinedM3uProfileDao
import com.landerel.data.local.dao.CombinedM3uProfileMemberDao
import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ActiveLiveSourceOption
import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.CombinedM3uProfile
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Result
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.CombinedM3uRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import java.util.zip.CRC32
import javax.inject.Inject
import javax.inject.Singleton

/** Combined category ids start here, above any provider's category id and clear of the negative virtual ids. */
private const val COMBINED_CATEGORY_ID_BASE = 1L shl 40

/**
 * Used to collapse any run of whitespace into one space in category keys.
 */
private val whitespace = Regex("\\s+")

@Singleton
@OptIn(ExperimentalCoroutinesApi::class)
class CombinedM3uRepositoryImpl @Inject constructor(
    internal val channelRepository: ChannelRepository,
    internal val preferencesRepository: PreferencesRepository,
    internal val memberDao: CombinedM3uProfileMemberDao,
    private val profileDao: CombinedM3uProfileDao,
    private val providerDao: ProviderDao
) : CombinedM3uRepository {

    // Each new list of profiles cancels any emission still in progress for the previous list.
    override fun getProfiles(): Flow<List<CombinedM3uProfile>> =
        profileDao.getAll().transformLatest { profiles -> emitCombinedProfiles(this@CombinedM3uRepositoryImpl, profiles) }

    // Only the first member list is read, so this is a snapshot, not a live view. A missing
    // profile reaches toCombinedProfile as null.
    override suspend fun getProfile(profileId: Long): CombinedM3uProfile? =
        toCombinedProfile(profileDao.getById(profileId), memberDao.getForProfile(profileId).first())

    override fun getAvailableM3uProviders(): Flow<List<Provider>> = CombinedM3uProvidersFlow(providerDao.getAll())

    override fun getActiveLiveSourceOptions(): Flow<List<ActiveLiveSourceOption>> {
        // One options object is built per call and reused for every combined emission of that
        // flow.
        val options = CombinedM3uActiveLiveSourceOptions()
        return combine(getAvailableM3uProviders(), getProfiles()) { providers, profiles -> options(providers, profiles) }
    }

    override fun getCombinedCategories(profileId: Long): Flow<List<CombinedCategory>> {
        // One transform is created per subscription and applied to each profile emission.
        val transform = ProfileCategoryTransform(this)
        return observeProfile(profileId).transformLatest { profile -> with(transform) { transformLatest(profile) } }
    }

    // Passing null as the query asks emitMemberChannels for the unfiltered channel list; the
    // search variant below passes the text instead.
    override fun getCombinedChannels(profileId: Long, category: CombinedCategory): Flow<List<Channel>> =
        observeProfile(profileId).transformLatest { profile ->
            emitMemberChannels(profile, category, null, this@CombinedM3uRepositoryImpl)
        }

    override fun searchCombinedChannels(profileId: Long, category: CombinedCategory, query: String): Flow<List<Channel>> =
        observeProfile(profileId).transformLatest { profile ->
            emitMemberChannels(profile, category, query, this@CombinedM3uRepositoryImpl)
        }

    override suspend fun setActiveLiveSource(source: ActiveLiveSource): Result<Unit> {
        // The referenced provider or profile must exist; if it is missing, an error is returned
        // and the stored preference is left unchanged.
        when (source) {
            is ActiveLiveSource.ProviderSource ->
                if (providerDao.getById(source.providerId) == null) return Result.error("Provider not found")
            is ActiveLiveSource.CombinedM3uSource ->
                if (profileDao.getById(source.profileId) == null) return Result.error("Combined M3U profile not found")
        }
        // This is reached only after the existence check passed.
        preferencesRepository.setActiveLiveSource(source)
        return Result.success(Unit)
    }

    /** Case and spacing don't matter: " News  HD" and "news hd" give one key. */
    internal fun normalizeCategoryKey(name: String): String = name.trim().lowercase().replace(whitespace, " ")

    /** Stable across runs, so a selected combined category survives a restart. */
    internal fun syntheticCombinedCategoryId(key: String): Long =
        COMBINED_CATEGORY_ID_BASE + CRC32().apply { update(key.toByteArray()) }.value

    // Each emission of the selected profile resubscribes to its members, and the combined value is
    // rebuilt whenever either side changes.
    private fun observeProfile(profileId: Long): Flow<CombinedM3uProfile?> =
        CombinedProfileFlow(profileDao.getAll(), profileId).flatMapLatest { profile ->
            memberDao.getForProfile(profileId).map { members -> toCombinedProfile(profile, members) }
        }
}
