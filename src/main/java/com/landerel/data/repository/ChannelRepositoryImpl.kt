/*
 * Serves live channels and categories as flows read from DAOs, mapping entities to domain models.
 * getChannelsByCategory also marks favourites from the global LIVE favourites and attaches each
 * channel's current programme from EpgRepository. Playback addresses come from
 * XtreamStreamUrlResolver, with the stored URL as a fallback. Failures of the suspend calls are
 * returned as Result.error rather than thrown.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.CategoryDao
import com.landerel.data.local.dao.ChannelDao
import com.landerel.data.local.dao.FavoriteDao
import com.landerel.data.local.entity.ChannelEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.remote.xtream.XtreamStreamUrlResolver
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import com.landerel.domain.model.StreamInfo
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.EpgRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChannelRepositoryImpl @Inject constructor(
    private val channelDao: ChannelDao,
    private val categoryDao: CategoryDao,
    private val favoriteDao: FavoriteDao,
    private val epgRepository: EpgRepository,
    private val streamUrlResolver: XtreamStreamUrlResolver
) : ChannelRepository {

    override fun getChannels(providerId: Long): Flow<List<Channel>> =
        channelDao.getByProvider(providerId).map { it.map(ChannelEntity::toDomain) }

    override fun getChannelsByIds(ids: List<Long>): Flow<List<Channel>> =
        channelDao.getByIds(ids).map { it.map(ChannelEntity::toDomain) }

    /**
     * This reads the same category query that getChannelsByCategory uses, without the favourite or
     * programme data.
     */
    override fun getChannelsByNumber(providerId: Long, categoryId: Long): Flow<List<Channel>> =
        channelDao.getByCategory(providerId, categoryId).map { it.map(ChannelEntity::toDomain) }

    /**
     * flatMapLatest drops the previous now-playing subscription whenever the channel list or the
     * favourites change, so only the newest list is enriched.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getChannelsByCategory(providerId: Long, categoryId: Long): Flow<List<Channel>> =
        combine(
            channelDao.getByCategory(providerId, categoryId),
            favoriteDao.getGlobalByType(ContentType.LIVE)
        ) { entities, favorites ->
            val favoriteIds = favorites.map { it.contentId }.toSet()
            // Favourite content ids are compared with the entity id, not with the stream id.
            entities.map { it.toDomain().copy(isFavorite = it.id in favoriteIds) }
        }.flatMapLatest { channels ->
            val epgIds = channels.mapNotNull { it.epgChannelId?.takeIf(String::isNotBlank) }.distinct()
            // Only non-blank, distinct EPG ids are queried. A channel without an EPG id, or with
            // no entry in the map, gets a null current programme.
            epgRepository.getNowPlayingForChannels(providerId, epgIds).map { nowPlaying ->
                channels.map { channel ->
                    channel.copy(currentProgram = channel.epgChannelId?.let { nowPlaying[it] })
                }
            }
        }

    /**
     * Only the query is trimmed here; the matching rules belong to the DAO.
     */
    override fun searchChannelsByCategory(providerId: Long, categoryId: Long, query: String): Flow<List<Channel>> =
        channelDao.searchByCategory(providerId, categoryId, query.trim()).map { it.map(ChannelEntity::toDomain) }

    override fun searchChannels(providerId: Long, query: String): Flow<List<Channel>> =
        channelDao.search(providerId, query.trim()).map { it.map(ChannelEntity::toDomain) }

    /**
     * A category missing from the counts map shows 0.
     */
    override fun getCategories(providerId: Long): Flow<List<Category>> =
        combine(
            categoryDao.getByType(providerId, ContentType.LIVE),
            CategoryItemCountsFlow(channelDao.getCategoryCounts(providerId))
        ) { categories, counts ->
            categories.map { it.toDomain().copy(count = counts[it.categoryId] ?: 0) }
        }

    /** Xtream addresses are built from the account's current credentials; others are taken as stored. */
    override suspend fun getStreamInfo(channel: Channel): Result<StreamInfo> {
        // The resolver returns null when the provider is gone or is not an Xtream account, and
        // then the stored URL is used. For LIVE, the null extension defaults to ts.
        val url = streamUrlResolver.resolve(channel.providerId, ContentType.LIVE, channel.streamId, null)?.url
            ?: channel.streamUrl
        // A blank address in either case is reported as an error, not played.
        return if (url.isBlank()) {
            Result.error("No stream address for ${channel.name}")
        } else {
            Result.success(StreamInfo(url = url, title = channel.name))
        }
    }

    /**
     * Any exception from the DAO becomes Result.error with a fixed message and the exception as
     * its cause.
     */
    override suspend fun resetChannelErrorCount(channelId: Long): Result<Unit> =
        try {
            channelDao.resetErrorCount(channelId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Could not reset the channel's error count", e)
        }
}
