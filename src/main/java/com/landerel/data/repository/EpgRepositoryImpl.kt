/*
 * Reads programme guide data in two ways. Range and "now" queries go to the provider's program
 * table by XMLTV channel id. getResolvedProgramsForChannels instead matches stored channels
 * against external EPG sources in priority order, first by EPG id and then by normalized name. The
 * "now" flows are driven by a per-collector clock that ticks every minute, and flatMapLatest
 * re-runs the query with each new time. Bounds given in seconds are multiplied by 1000 before they
 * reach the DAOs, and long id lists are split into chunks.
 */
package com.landerel.data.repository

import com.landerel.data.epg.EpgNameNormalizer
import com.landerel.data.local.dao.ChannelDao
import com.landerel.data.local.dao.EpgChannelDao
import com.landerel.data.local.dao.EpgProgrammeDao
import com.landerel.data.local.dao.ProgramDao
import com.landerel.data.local.dao.ProviderEpgSourceDao
import com.landerel.data.local.entity.ChannelEntity
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import com.landerel.domain.repository.EpgRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject
import javax.inject.Singleton

/** Channel ids per now-playing query, well under SQLite's bound-variable limit. */
private const val NOW_PLAYING_CHUNK = 500

@Singleton
@OptIn(ExperimentalCoroutinesApi::class)
class EpgRepositoryImpl @Inject constructor(
    internal val programDao: ProgramDao,
    private val channelDao: ChannelDao,
    private val providerEpgSourceDao: ProviderEpgSourceDao,
    private val epgChannelDao: EpgChannelDao,
    private val epgProgrammeDao: EpgProgrammeDao
) : EpgRepository {

    /** The current time now and then once a minute, so "now" queries move with the clock. */
    private val clock: Flow<Long> = flow {
        // The flow is cold: each collector gets its own loop, the first tick arrives at once, and
        // the loop ends when the collector cancels during delay.
        while (true) {
            emit(System.currentTimeMillis())
            delay(60_000L)
        }
    }

    override suspend fun getResolvedProgramsForChannels(
        providerId: Long,
        channelIds: List<Long>,
        startSeconds: Long,
        endSeconds: Long
    ): Map<String, List<Program>> {
        // An empty input returns at once, without touching the database.
        if (channelIds.isEmpty()) return emptyMap()
        // first() takes one snapshot of the channels, so this result does not update later.
        val pending = channelDao.getByIds(channelIds).first().toMutableList()
        // Disabled assignments are dropped, and the DAO's order is kept as the priority.
        val sources = providerEpgSourceDao.getAssignments(providerId).first().filter { it.enabled }
        val resolved = LinkedHashMap<String, List<Program>>()
        // Sources come by priority; a channel resolved by one source is not looked up in later ones.
        for (source in sources) {
            if (pending.isEmpty()) break
            // Channels whose EPG id is null or blank after trimming match only by name.
            val epgIds = pending.mapNotNull { it.epgKey() }.distinct()
            // Names that normalize to an empty string are left out of the query.
            val names = pending.map { EpgNameNormalizer.normalize(it.name) }.filter { it.isNotEmpty() }.distinct()
            // A single query per source returns the matches for both the ids and the names.
            val matches = epgChannelDao.findMatches(source.sourceId, epgIds, names)
            // If several matches share an id, the last one is kept; name matches keep every entry,
            // and the first of them is used below.
            val byId = matches.associateBy { it.channelId }
            val byName = matches.groupBy { it.normalizedName }
            // An id match wins over a name match for the same channel.
            val matched = pending.mapNotNull { channel ->
                val match = channel.epgKey()?.let(byId::get)
                    ?: byName[EpgNameNormalizer.normalize(channel.name)]?.firstOrNull()
                match?.let { channel to it.channelId }
            }
            if (matched.isEmpty()) continue
            // Seconds become ms for the DAO, so startSeconds 1000 becomes 1000000.
            val programmes = epgProgrammeDao
                .getForChannels(source.sourceId, matched.map { it.second }.distinct(), startSeconds * 1000, endSeconds * 1000)
                .map { it.toDomain() }
                .groupBy { it.channelId }
            // Only channels that receive programmes are resolved and removed from pending. A
            // channel that matched but has no programmes in range is tried again with the next
            // source.
            matched.forEach { (channel, xmltvId) ->
                val list = programmes[xmltvId]
                if (!list.isNullOrEmpty()) {
                    // The key is the trimmed EPG id, or the channel id as text when there is none.
                    // Two channels with the same EPG id write to the same entry.
                    resolved[channel.epgKey() ?: channel.id.toString()] = list.sortedWith(ProgramStartTimeComparator())
                    pending.remove(channel)
                }
            }
        }
        // Entries appear in the order channels were resolved, source by source.
        return resolved
    }

    override fun getProgramsForChannels(
        providerId: Long,
        xmltvChannelIds: List<String>,
        startSeconds: Long,
        endSeconds: Long
    ): Flow<Map<String, List<Program>>> =
        programDao.getForChannels(providerId, xmltvChannelIds, startSeconds * 1000, endSeconds * 1000).map { entities ->
            entities.map { it.toDomain() }
                .groupBy { it.channelId }
                .mapValues { (_, programs) -> programs.sortedWith(ProgramsForChannelsStartTimeComparator()) }
        }

    override fun getNowPlayingForChannels(providerId: Long, channelIds: List<String>): Flow<Map<String, Program?>> {
        // An empty list gives one empty map and never starts the clock.
        if (channelIds.isEmpty()) return flowOf(emptyMap())
        // The chunks are computed once, outside the clock, and reused on every tick.
        val chunks = channelIds.chunked(NOW_PLAYING_CHUNK)
        return clock.flatMapLatest { now ->
            if (chunks.size == 1) {
                // With a single chunk, the full list is queried directly; for example, 300 ids
                // make one query per tick.
                NowPlayingMappedFlow(programDao.getNowPlayingForChannels(providerId, channelIds, now), channelIds)
            } else {
                // With more ids, each chunk gets its own query per tick, for example 1200 ids
                // become queries of 500, 500 and 200, combined into one map.
                val flows: Array<Flow<List<ProgramBrowseEntity>>> =
                    chunks.map { programDao.getNowPlayingForChannels(providerId, it, now) }.toTypedArray()
                NowPlayingCombinedFlow(flows, channelIds)
            }
        }
    }

    override fun getNowPlaying(providerId: Long, channelId: String): Flow<Program?> =
        clock.flatMapLatest { now -> NowPlayingFlow(programDao.getNowPlaying(providerId, channelId, now)) }

    override fun getNowAndNext(providerId: Long, channelId: String): Flow<Pair<Program?, Program?>> {
        // The transform is built once per call and run with this collector on every clock tick.
        val transform = NowAndNextTransform(this, providerId, channelId)
        return clock.transformLatest { now -> transform(this, now) }
    }

    override fun getProgramsForChannel(
        providerId: Long,
        channelId: String,
        startSeconds: Long,
        endSeconds: Long
    ): Flow<List<Program>> =
        ProgramsForChannelFlow(programDao.getForChannel(providerId, channelId, startSeconds * 1000, endSeconds * 1000))

    override fun getProgramsByCategory(
        providerId: Long,
        categoryId: Long,
        startSeconds: Long,
        endSeconds: Long
    ): Flow<List<Program>> =
        ProgramsByCategoryFlow(programDao.getByCategory(providerId, categoryId, startSeconds * 1000, endSeconds * 1000))

    /**
     * Trims the id and treats a blank one as absent, so the lookup key and the match agree.
     */
    private fun ChannelEntity.epgKey(): String? = epgChannelId?.trim()?.takeIf { it.isNotEmpty() }
}
