/*
 * Turns each parsed M3U playlist entry into a movie or channel row and batches the rows for the
 * importer. Each call bumps the shared parse counter, reports progress at milestones and drops
 * entries whose stream URL the policy rejects. It then sends the entry to the movie path when the
 * provider enables VOD classification and the parser flags it as VOD, and to the live path
 * otherwise. Counters, seen-id sets, category accumulators and batch lists are passed in and
 * changed in place, so the caller reads totals and leftover batches after parsing. A batch goes to
 * the importer's flush once its size reaches batchSize.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.ChannelEntity
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.parser.M3uParser
import com.landerel.data.util.AdultContentClassifier
import com.landerel.data.util.UrlSecurityPolicy
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import kotlin.jvm.internal.Ref

internal class PlaylistEntryHandler(
    private val importer: SyncManagerM3uImporter,
    private val parsedCount: Ref.IntRef,
    private val nextMilestone: Ref.IntRef,
    private val provider: Provider,
    private val onProgress: (String) -> Unit,
    private val insecureStreamCount: Ref.IntRef,
    private val includeMovies: Boolean,
    private val stableLongHasher: StableLongHasher,
    private val seenMovieStreamIds: MutableSet<Long>?,
    private val movieCategories: CategoryAccumulator,
    private val movieBatch: ArrayList<MovieEntity>,
    private val movieCount: Ref.IntRef,
    private val batchSize: Int,
    private val sessionId: Long,
    private val includeLive: Boolean,
    private val seenLiveStreamIds: MutableSet<Long>?,
    private val liveCategories: CategoryAccumulator,
    private val channelBatch: ArrayList<ChannelEntity>,
    private val liveCount: Ref.IntRef,
) : suspend (M3uParser.M3uEntry) -> Unit {
    override suspend fun invoke(entry: M3uParser.M3uEntry) {
        parsedCount.element += 1
        // The milestone only moves forward after it fires, so progress is reported once per
        // crossing rather than on every entry past it.
        if (parsedCount.element >= nextMilestone.element) {
            importer.progress(provider.id, onProgress, "Imported ${parsedCount.element} playlist entries...")
            // Report progress every M3U_PROGRESS_INTERVAL parsed entries.
            nextMilestone.element += M3U_PROGRESS_INTERVAL
        }
        // Rejected entries are counted but get no id, category or batch slot.
        if (!UrlSecurityPolicy.isAllowedStreamEntryUrl(entry.url)) {
            insecureStreamCount.element += 1
            return
        }
        val safeLogoUrl = UrlSecurityPolicy.sanitizeImportedAssetUrl(entry.tvgLogo)
        val safeCatchUpSource = UrlSecurityPolicy.sanitizeImportedAssetUrl(entry.catchUpSource)
        val m3uVodEnabled = provider.m3uVodClassificationEnabled

        // A VOD entry never falls through to the live path, even when movies are excluded, so
        // turning off includeMovies drops it rather than importing it as a channel.
        if (m3uVodEnabled && M3uParser.isVodEntry(entry)) {
            if (!includeMovies) {
                return
            }
            // Null or blank groups become "Uncategorized", and this one string feeds the id hash,
            // the category id, the stored name and the adult check.
            val group = entry.groupTitle?.takeIf { it.isNotBlank() } ?: "Uncategorized"
            val streamId: Long = importer.stableId(provider.id, ContentType.MOVIE, entry.tvgId, entry.url, entry.name, group, stableLongHasher)
            // The entry is kept only when the set exists and did not already hold this id, so a
            // repeated id, or a null set, skips the entry.
            if (seenMovieStreamIds?.add(streamId) != true) return
            val categoryId: Long = movieCategories.idFor(group)
            movieBatch += MovieEntity(
                providerId = provider.id,
                streamId = streamId,
                title = entry.name,
                poster = safeLogoUrl,
                categoryId = categoryId,
                categoryName = group,
                streamUrl = entry.url,
                rating = entry.rating?.toFloatOrNull() ?: 0f,
                year = entry.year,
                genre = entry.genre,
                isAdult = AdultContentClassifier.isAdultCategoryName(group),
            )
            movieCount.element += 1
            if (movieBatch.size >= batchSize) {
                importer.flushMovieBatch(provider.id, sessionId, movieBatch)
            }
            return
        }

        if (!includeLive) {
            return
        }
        val group = entry.groupTitle?.takeIf { it.isNotBlank() } ?: "Uncategorized"
        val streamId: Long = importer.stableId(provider.id, ContentType.LIVE, entry.tvgId, entry.url, entry.name, group, stableLongHasher)
        if (seenLiveStreamIds?.add(streamId) != true) return
        val categoryId: Long = liveCategories.idFor(group)
        // Any one non-blank field is enough: a blank catchUp with timeshift "2" still gives true.
        val catchupEnabled: Boolean = !entry.catchUp.isNullOrBlank() ||
            !entry.catchUpSource.isNullOrBlank() ||
            !entry.timeshift.isNullOrBlank()
        channelBatch += ChannelEntity(
            providerId = provider.id,
            streamId = streamId,
            name = entry.name,
            logo = safeLogoUrl,
            groupTitle = group,
            categoryId = categoryId,
            categoryName = group,
            streamUrl = entry.url,
            epgChannelId = entry.tvgId ?: entry.tvgName,
            tvChannelNumber = entry.tvgChno ?: 0,
            catchupEnabled = catchupEnabled,
            catchupDays = entry.catchUpDays ?: 0,
            catchupSource = safeCatchUpSource,
            isAdult = AdultContentClassifier.isAdultCategoryName(group),
        )
        liveCount.element += 1
        if (channelBatch.size >= batchSize) {
            importer.flushChannelBatch(provider.id, sessionId, channelBatch)
        }
    }
}
