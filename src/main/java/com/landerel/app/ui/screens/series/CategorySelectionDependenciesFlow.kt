/*
 * Combines the six dependency flows into one flow of SeriesCategorySelectionDependencies, which
 * CategorySelectionDependenciesTransform builds from the latest value of every source.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class CategorySelectionDependenciesFlow(private val flows: Array<Flow<*>>) : Flow<SeriesCategorySelectionDependencies> {
    override suspend fun collect(collector: FlowCollector<SeriesCategorySelectionDependencies>) {
        val transform = CategorySelectionDependenciesTransform()
        // Nothing is emitted until every source flow has produced at least one value.
        combineTransform<Any?, SeriesCategorySelectionDependencies>(*flows) { values -> transform(this, values) }
            .collect(collector)
    }
}
