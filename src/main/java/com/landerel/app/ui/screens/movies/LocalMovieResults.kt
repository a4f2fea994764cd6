package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector

/** The local result is the answer: nothing follows it. */
internal suspend fun FlowCollector<SelectedMovieCategorySnapshot>.emitLocalOnly(result: SelectedMovieCategorySnapshot) = emit(result)

/** Shows the local result at once, then lets [refresh] emit the page that replaces it. */
internal suspend fun FlowCollector<SelectedMovieCategorySnapshot>.emitLocalFirstRefresh(
    localResult: SelectedMovieCategorySnapshot,
    refresh: suspend (FlowCollector<SelectedMovieCategorySnapshot>) -> Unit,
) {
    emit(localResult)
    refresh(this)
}
