/*
 * Collects at most 20 series continue-watching entries for one provider and hands each emitted
 * list to SeriesViewModelHistoryCollector. invoke suspends for as long as the source keeps
 * emitting.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Provider
import com.landerel.domain.usecase.ContinueWatchingScope

internal class SeriesViewModelContinueWatchingLoader(
    private val viewModel: SeriesViewModel,
    private val provider: Provider,
) {
    suspend operator fun invoke() {
        viewModel.getContinueWatching(provider.id, limit = 20, scope = ContinueWatchingScope.SERIES).collect(SeriesViewModelHistoryCollector(viewModel))
    }
}
