/*
 * Reads and writes per-provider playback history through the DAO and converts entities to domain
 * models. Read methods map each list the DAO flows emit, and the in-progress query drops entries
 * that are unstarted or past the completion threshold. A write reuses any stored row's id so the
 * upsert replaces that row.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.PlaybackHistoryDao
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.repository.PlaybackHistoryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

/** Default fraction of the total duration that counts as a completed playback. */
private const val DEFAULT_PLAYBACK_COMPLETION_THRESHOLD: Float = 0.95f

/** True when [progressMs] reaches [threshold] of [totalDurationMs]; false for non-positive values. */
internal fun isPlaybackComplete(
    progressMs: Long,
    totalDurationMs: Long,
    threshold: Float = DEFAULT_PLAYBACK_COMPLETION_THRESHOLD,
): Boolean {
    // Without this guard, a zero duration gives a target of 0 and every entry would count as
    // complete.
    if (progressMs <= 0L || totalDurationMs <= 0L) return false
    // Example: 100000 ms total at 0.95 gives 95000, so 95000 ms counts as complete and 94999 ms
    // does not; toLong truncates the product.
    return progressMs >= (totalDurationMs * threshold).toLong()
}

@Singleton
class PlaybackHistoryRepositoryImpl @Inject constructor(
    private val playbackHistoryDao: PlaybackHistoryDao
) : PlaybackHistoryRepository {

    override fun getRecentlyWatchedByProvider(providerId: Long, limit: Int): Flow<List<PlaybackHistory>> =
        playbackHistoryDao.getRecentByProvider(providerId, limit).map { it.map(PlaybackHistoryEntity::toDomain) }

    /**
     * An entry counts as in progress only with a positive resume position below the threshold; an
     * unknown duration of 0 keeps a started entry listed.
     */
    override fun getInProgressByProvider(providerId: Long): Flow<List<PlaybackHistory>> =
        playbackHistoryDao.getByProvider(providerId).map { entries ->
            entries
                .filter { it.resumePositionMs > 0L && !isPlaybackComplete(it.resumePositionMs, it.totalDurationMs) }
                .map(PlaybackHistoryEntity::toDomain)
        }

    override suspend fun clearAll() = playbackHistoryDao.deleteAll()

    override suspend fun getPlaybackHistory(providerId: Long, contentType: ContentType, contentId: Long): PlaybackHistory? =
        playbackHistoryDao.get(providerId, contentType, contentId)?.toDomain()

    override suspend fun recordPlayback(history: PlaybackHistory) = with(history) {
        // The lookup uses provider, content type and content id, and 0L is passed when no row
        // matches that key.
        val id = playbackHistoryDao.get(providerId, contentType, contentId)?.id ?: 0L
        playbackHistoryDao.upsert(
            PlaybackHistoryEntity(
                id, contentId, contentType, providerId, title, resumePositionMs, totalDurationMs,
                lastWatchedAt, watchCount, seriesId, seasonNumber, episodeNumber
            )
        )
    }
}
