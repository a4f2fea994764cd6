/*
 * Starts a coroutine in the given scope to run collectContinueWatching for the provider, so invoke
 * returns without waiting.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProviderLaunchHandler(
    private val scope: CoroutineScope,
    private val model: MoviesViewModel,
) {
    operator fun invoke(provider: Provider) {
        scope.launch {
            model.collectContinueWatching(provider)
        }
    }
}
