/*
 * Turns each parsed XMLTV channel into a channel entity for one source, bumps a shared counter and
 * appends to a caller-owned list that is written through the channel DAO once it holds 500
 * entries.
 */
package com.landerel.data.repository

import com.landerel.data.epg.EpgNameNormalizer
import com.landerel.data.local.entity.EpgChannelEntity
import com.landerel.data.parser.XmltvChannel
import kotlin.jvm.internal.Ref

internal class ChannelBatchAccumulator(
    private val channelBatch: ArrayList<EpgChannelEntity>,
    private val sourceId: Long,
    private val channelCount: Ref.IntRef,
    private val repository: EpgSourceRepositoryImpl,
) {
    suspend operator fun invoke(xmltvChannel: XmltvChannel) {
        channelBatch.add(
            EpgChannelEntity(
                sourceId = sourceId,
                channelId = xmltvChannel.id,
                displayName = xmltvChannel.displayName,
                normalizedName = EpgNameNormalizer.normalize(xmltvChannel.displayName),
                iconUrl = xmltvChannel.iconUrl,
            )
        )
        channelCount.element++
        // Flush to the database in batches of 500
        if (channelBatch.size >= 500) {
            // Inserts a copy because the shared list is cleared next; entries below the threshold
            // stay in the list.
            repository.epgChannelDao.insertAll(channelBatch.toList())
            channelBatch.clear()
        }
    }
}
