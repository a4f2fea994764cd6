/*
 * Imports an M3U playlist into one staging session and then applies the included sections. The
 * parser drives a header sanitizer and an entry handler; the handler receives this importer plus
 * the shared batches, counters, seen-id sets and category accumulators, and fills them as entries
 * arrive. Once parsing ends, importPlaylist flushes the remaining batches, turns the count of
 * skipped insecure entries into a warning and has the catalog store finalise the staged sections
 * with the accumulated categories. The header, counts and warnings come back as stats.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.ChannelEntity
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.local.entity.MovieImportStageEntity
import com.landerel.data.parser.M3uParser
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import java.io.InputStream
import kotlin.jvm.internal.Ref

/**
 * Number of parsed playlist entries between progress reports.
 */
internal const val M3U_PROGRESS_INTERVAL = 5_000

/**
 * Imports an M3U playlist into one staging session: channels (and movies, when the provider
 * classifies VOD entries) in batches, then applies the included sections.
 */
internal class SyncManagerM3uImporter(
    private val catalogStore: SyncCatalogStore,
    private val m3uParser: M3uParser,
    val progress: (Long, ((String) -> Unit)?, String) -> Unit,
) {
    suspend fun importPlaylist(
        provider: Provider,
        input: InputStream,
        includeLive: Boolean,
        includeMovies: Boolean,
        onProgress: (String) -> Unit,
    ): M3uImportStats {
        // These warnings go back in the stats, where the manager records them as notices.
        val warnings = mutableListOf<String>()
        // A mutable holder lets the header sanitizer store the parsed header for the stats.
        val header = Ref.ObjectRef<M3uParser.M3uHeader>().apply { element = M3uParser.M3uHeader() }
        // One hasher is shared by both category accumulators and the entry handler, so ids
        // computed in all three agree.
        val hasher = StableLongHasher()
        val liveCategories = CategoryAccumulator(provider.id, ContentType.LIVE, hasher)
        val movieCategories = CategoryAccumulator(provider.id, ContentType.MOVIE, hasher)
        val channelBatch = ArrayList<ChannelEntity>()
        val movieBatch = ArrayList<MovieEntity>()
        // IntRef holders let the entry handler raise the counts that are read after parsing.
        val liveCount = Ref.IntRef()
        val movieCount = Ref.IntRef()
        val insecureStreamCount = Ref.IntRef()
        // The session exists before parsing, since the handler stages batches into it while
        // entries arrive.
        val sessionId = catalogStore.newSessionId()
        m3uParser.parse(
            input,
            PlaylistHeaderSanitizer(warnings, header),
            PlaylistEntryHandler(
                importer = this,
                parsedCount = Ref.IntRef(),
                nextMilestone = Ref.IntRef().apply { element = M3U_PROGRESS_INTERVAL },
                provider = provider,
                onProgress = onProgress,
                insecureStreamCount = insecureStreamCount,
                includeMovies = includeMovies,
                stableLongHasher = hasher,
                seenMovieStreamIds = HashSet(),
                movieCategories = movieCategories,
                movieBatch = movieBatch,
                movieCount = movieCount,
                batchSize = BATCH_SIZE,
                sessionId = sessionId,
                includeLive = includeLive,
                seenLiveStreamIds = HashSet(),
                liveCategories = liveCategories,
                channelBatch = channelBatch,
                liveCount = liveCount,
            ),
        )
        // The last partial batches have to be staged before finalising, otherwise their entries
        // would be missing from the applied catalogue.
        flushChannelBatch(provider.id, sessionId, channelBatch)
        flushMovieBatch(provider.id, sessionId, movieBatch)
        // No warning is added when nothing was skipped.
        if (insecureStreamCount.element > 0) {
            warnings += "Skipped ${insecureStreamCount.element} playlist entries with unsupported stream URLs."
        }
        // The include flags tell the store which sections to apply from this session; sections not
        // included are left as they were.
        catalogStore.finalizeStagedImport(
            includeLive, provider.id, sessionId, liveCategories.entities(), includeMovies, movieCategories.entities(),
        )
        return M3uImportStats(header.element, liveCount.element, movieCount.element, warnings)
    }

    /** The same entry gets the same id in every import of the playlist. */
    fun stableId(
        providerId: Long,
        type: ContentType,
        tvgId: String?,
        url: String,
        name: String,
        group: String,
        hasher: StableLongHasher,
    ): Long = hasher.hash(listOf(providerId.toString(), type.name, tvgId.orEmpty(), url, name, group).joinToString("\u0000"))

    /**
     * An empty batch makes no store call; the list is cleared after staging so the handler can
     * refill it.
     */
    suspend fun flushChannelBatch(providerId: Long, sessionId: Long, batch: ArrayList<ChannelEntity>) {
        if (batch.isEmpty()) return
        catalogStore.stageChannels(sessionId, batch)
        batch.clear()
    }

    /**
     * Movie entries are staged as movie stage rows under the same session as the channels.
     */
    suspend fun flushMovieBatch(providerId: Long, sessionId: Long, batch: ArrayList<MovieEntity>) {
        if (batch.isEmpty()) return
        catalogStore.catalogSyncDao.insertMovieStages(
            batch.map {
                MovieImportStageEntity(
                    sessionId = sessionId,
                    providerId = providerId,
                    streamId = it.streamId,
                    title = it.title,
                    poster = it.poster,
                    categoryId = it.categoryId,
                    categoryName = it.categoryName,
                    streamUrl = it.streamUrl,
                    genre = it.genre,
                    rating = it.rating,
                    year = it.year,
                    isAdult = it.isAdult,
                )
            },
        )
        // Cleared so the handler refills the same list.
        batch.clear()
    }

    private companion object {
        /**
         * Shared by the channel and movie batches.
         */
        const val BATCH_SIZE = 500
    }
}
