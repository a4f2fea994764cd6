/*
 * Turns candidate channel IDs into channel objects for the UI state, leaving out any channel
 * already shown in a slot.
 */
package com.landerel.app.ui.screens.multiview

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Fetches full [Channel] objects for replacement candidate IDs and filters out
 * those already placed in slots.
 */
internal class ReplacementCandidatesCollector(
    private val model: MultiViewViewModel,
) : FlowCollector<List<Long>> {
    override suspend fun emit(value: List<Long>) {
        // An empty list clears the candidates without querying the repository.
        if (value.isEmpty()) {
            model._uiState.value = model._uiState.value.copy(replacementCandidates = emptyList())
            return
        }

        // Only the first emission of the lookup is used, so later repository changes wait for a
        // new ID list.
        val channels = model.channelRepository.getChannelsByIds(value).first()
        val slottedChannelIds = model.multiViewManager.slots.value
            .mapNotNull { it?.id }.toSet()

        model._uiState.value = model._uiState.value.copy(
            replacementCandidates = channels.filter { it.id !in slottedChannelIds },
        )
    }
}
