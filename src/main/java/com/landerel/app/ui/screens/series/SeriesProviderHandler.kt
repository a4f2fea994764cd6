/*
 * Launches, in the given scope, a coroutine that runs the continue-watching loader for this model
 * and provider.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun handleProvider(
    scope: CoroutineScope,
    model: SeriesViewModel,
    provider: Provider,
) {
    scope.launch { SeriesViewModelContinueWatchingLoader(model, provider)() }
}
