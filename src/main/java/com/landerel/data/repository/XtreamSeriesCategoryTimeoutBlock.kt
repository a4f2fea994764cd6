package com.landerel.data.repository

import kotlinx.coroutines.CoroutineScope

// Wraps the block as a scope lambda for the Xtream series category timeout.
internal fun <T> xtreamSeriesCategoryTimeoutBlock(
    block: suspend () -> T,
): suspend CoroutineScope.() -> T = { block() }
