/*
 * Turns each emitted list into its element count and forwards that count downstream.
 */
package com.landerel.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseProviderTotalCountCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        downstream.emit(value.size)
    }
}
