/*
 * Maps every list received from upstream to its size, so an empty list emits zero.
 */
package com.landerel.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseTotalCountMapCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        downstream.emit(value.size)
    }
}
