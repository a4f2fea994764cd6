/*
 * Merges an array of dependency flows into one MovieCatalogDependencies stream: combineTransform
 * waits until every flow has emitted, then reruns the transform on each later emission.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

internal class CatalogDependenciesFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<MovieCatalogDependencies> {
    override suspend fun collect(
        collector: FlowCollector<MovieCatalogDependencies>,
    ) {
        collector.emitAll(
            combineTransform(*flows, transform = CombineDependenciesTransform()),
        )
    }
}
