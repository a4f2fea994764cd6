/*
 * For each provider, re-emits every set from the parental control manager's unlocked-category flow
 * for its id, suspending until that flow completes or collection is cancelled.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ParentalUnlockFlatMap(
    private val viewModel: HomeViewModel,
) : suspend (FlowCollector<Set<Long>>, Provider) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Set<Long>>,
        provider: Provider,
    ) {
        collector.emitAll(
            viewModel.parentalControlManager.unlockedCategoriesForProvider(provider.id)
        )
    }
}
