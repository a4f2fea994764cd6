/*
 * Converts each parsed XMLTV programme into an entity tagged with one source id, bumps a counter
 * the caller shares, and buffers entities in a caller-owned list that is inserted through the
 * programme DAO once it holds 500.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.EpgProgrammeEntity
import com.landerel.data.parser.XmltvProgramme
import kotlin.jvm.internal.Ref

internal class ProgrammeBatchAccumulator(
    private val programmeBatch: ArrayList<EpgProgrammeEntity>,
    private val sourceId: Long,
    private val programmeCount: Ref.IntRef,
    private val repository: EpgSourceRepositoryImpl,
) {
    suspend operator fun invoke(programme: XmltvProgramme) {
        programmeBatch.add(
            EpgProgrammeEntity(
                sourceId = sourceId,
                channelId = programme.channelId,
                startEpochMillis = programme.startTime,
                stopEpochMillis = programme.endTime,
                title = programme.title,
                subtitle = programme.subtitle,
                description = programme.description,
                category = programme.category,
                language = programme.lang,
                rating = programme.rating,
                iconUrl = programme.imageUrl,
                episodeInfo = programme.episodeInfo,
            )
        )
        // Counts every accepted programme, including those still waiting in the batch.
        programmeCount.element++
        // Flush to the database in batches of 500
        if (programmeBatch.size >= 500) {
            // Passes a copy so the following clear cannot empty the list handed to the DAO; any
            // remainder under 500 stays for the caller.
            repository.epgProgrammeDao.insertAll(programmeBatch.toList())
            programmeBatch.clear()
        }
    }
}
