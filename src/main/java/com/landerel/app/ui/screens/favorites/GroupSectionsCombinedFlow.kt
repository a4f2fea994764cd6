/*
 * Combines the section flows into a flow of section lists in array order. Once each flow has
 * produced a value, it emits a fresh list whenever any section changes. The suppression lets it
 * call the library's internal combineInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.landerel.app.ui.screens.favorites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class GroupSectionsCombinedFlow(
    private val flowArray: Array<Flow<FavoriteSectionUiModel>>
) : Flow<List<FavoriteSectionUiModel>> {
    override suspend fun collect(collector: FlowCollector<List<FavoriteSectionUiModel>>) {
        collector.combineInternal(
            flows = flowArray,
            arrayFactory = {
                arrayOfNulls(flowArray.size)
            },
            transform = {
                emit(it.toList())
            }
        )
    }
}
