/*
 * Presents an array of flows as a single flow: on collection it combines their latest values and
 * passes each array of values to transformDependencies, which emits SeriesCatalogDependencies.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

internal class CatalogDependenciesCombine(
    private val flows: Array<Flow<*>>
) : Flow<SeriesCatalogDependencies> {
    override suspend fun collect(collector: FlowCollector<SeriesCatalogDependencies>) {
        collector.emitAll(
            combineTransform<Any?, SeriesCatalogDependencies>(*flows) { arr: Array<Any?> ->
                transformDependencies(arr)
            }
        )
    }
}
