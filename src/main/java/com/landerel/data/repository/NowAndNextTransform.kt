package com.landerel.data.repository

import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

// Emits the program airing at `now` and the first one starting after it,
// looking one hour back and two hours ahead.
class NowAndNextTransform(
    private val repository: EpgRepositoryImpl,
    private val providerId: Long,
    private val channelId: String,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Pair<Program?, Program?>>,
        now: Long,
    ) {
        // Window runs 3,600,000 ms before now to 7,200,000 ms after, so a program must overlap
        // these three hours to be found.
        val flow = repository.programDao.getForChannel(
            providerId,
            channelId,
            now - 60 * 60 * 1000L,
            now + 2L * 60 * 60 * 1000L,
        ).map { entities ->
            val programs = entities.map { it.toDomain() }
            // End is exclusive, so a program ending exactly at now is no longer current. Both
            // picks are the first match in query order.
            programs.firstOrNull { it.startTime <= now && it.endTime > now } to
                programs.firstOrNull { it.startTime > now }
        }
        collector.emitAll(flow)
    }
}
