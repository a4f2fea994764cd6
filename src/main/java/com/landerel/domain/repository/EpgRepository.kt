package com.landerel.domain.repository

import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.Flow

/** Programme guide. Windows are given in epoch seconds; programme times are epoch ms. */
interface EpgRepository {
    /**
     * Programmes of the given channels from the provider's assigned XMLTV sources, matched by the
     * channel's EPG id or, failing that, by its normalized name. Keyed by the channel's EPG id
     * (its row id as text when it has none).
     */
    suspend fun getResolvedProgramsForChannels(
        providerId: Long,
        channelIds: List<Long>,
        startSeconds: Long,
        endSeconds: Long
    ): Map<String, List<Program>>

    /** Programmes of the provider's own guide, keyed by XMLTV channel id. */
    fun getProgramsForChannels(
        providerId: Long,
        xmltvChannelIds: List<String>,
        startSeconds: Long,
        endSeconds: Long
    ): Flow<Map<String, List<Program>>>

    /** The programme airing now on each channel (null when none), keyed by XMLTV channel id. */
    fun getNowPlayingForChannels(providerId: Long, channelIds: List<String>): Flow<Map<String, Program?>>

    /** The programme airing now on one channel; follows the clock. */
    fun getNowPlaying(providerId: Long, channelId: String): Flow<Program?>

    /** The programme airing now and the one after it on one channel; follows the clock. */
    fun getNowAndNext(providerId: Long, channelId: String): Flow<Pair<Program?, Program?>>

    fun getProgramsForChannel(providerId: Long, channelId: String, startSeconds: Long, endSeconds: Long): Flow<List<Program>>

    /** Programmes in a window on the channels of one live category. */
    fun getProgramsByCategory(providerId: Long, categoryId: Long, startSeconds: Long, endSeconds: Long): Flow<List<Program>>
}
