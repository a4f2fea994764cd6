/*
 * A flow that, each time it is collected, combines the given flows and runs
 * combineCategorySelection whenever any of them emits, then passes each context on.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

class CategorySelectionFlow(
    private val flows: Array<out Flow<Any?>>,
    private val model: HomeViewModel,
) : Flow<CategorySelectionContext> {
    override suspend fun collect(collector: FlowCollector<CategorySelectionContext>) {
        combineTransform<Any?, CategorySelectionContext>(*flows) { values ->
            combineCategorySelection(this, values, model)
        }.collect(collector)
    }
}
