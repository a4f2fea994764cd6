/*
 * Narrows a stream of profile lists to the single profile whose id equals profileId.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CombinedM3uProfileEntity
import kotlinx.coroutines.flow.FlowCollector

internal class CombinedProfileCollector(
    private val collector: FlowCollector<CombinedM3uProfileEntity?>,
    private val profileId: Long,
) : FlowCollector<List<CombinedM3uProfileEntity>> {
    override suspend fun emit(value: List<CombinedM3uProfileEntity>) {
        // Emits null when nothing matches or the list is empty, and the first match wins if ids
        // repeat.
        collector.emit(value.find { it.id == profileId })
    }
}
