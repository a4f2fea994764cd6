package com.landerel.data.sync

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * How hard a sync may press one Xtream server. Each request runs under a stage whose parallelism
 * is bounded per provider; a provider whose server failed under load is remembered as sequential
 * and from then on gets one request at a time, whatever the stage.
 */
class XtreamAdaptiveSyncPolicy(
    private val shouldRememberSequentialPreference: (Throwable) -> Boolean,
) {
    enum class Stage(val parallelism: Int) {
        /** Category lists: small answers. */
        LIGHTWEIGHT(4),

        /** One category's items. */
        CATEGORY(3),

        /** One page of a catalogue. */
        PAGED(3),

        /** A full catalogue list. */
        HEAVY(1)
    }

    private val sequentialProviders = ConcurrentHashMap.newKeySet<Long>()
    private val permits = ConcurrentHashMap<Pair<Long, Stage?>, Semaphore>()

    fun isSequential(providerId: Long): Boolean = providerId in sequentialProviders

    suspend fun <T> withPermit(providerId: Long, stage: Stage, block: suspend () -> T): T {
        val key = if (isSequential(providerId)) providerId to null else providerId to stage
        val semaphore = permits.getOrPut(key) { Semaphore(if (key.second == null) 1 else stage.parallelism) }
        return semaphore.withPermit { block() }
    }

    fun recordFailure(providerId: Long, error: Throwable) {
        if (shouldRememberSequentialPreference(error)) sequentialProviders += providerId
    }
}
