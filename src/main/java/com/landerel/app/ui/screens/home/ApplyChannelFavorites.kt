/*
 * Marks each channel as favorite or not, attaches its current EPG program, and publishes the list
 * unless channels are being reordered. A preview whose channel is missing from the new list is
 * cleared.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.guideLookupKey
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.applyChannelFavorites(
    triple: Triple<List<Channel>, List<Favorite>, Map<String, Program>>,
) {
    val (channels, favorites, epgProgramMap) = triple
    val favoriteIds = favorites.map { it.contentId }.toSet()
    val markedChannels = channels.map { channel ->
        val epgKey = channel.guideLookupKey()
        // A channel with no guide key, or a key absent from the map, gets a null currentProgram.
        val program = epgKey?.let { epgProgramMap[it] }
        when {
            favoriteIds.contains(channel.id) -> channel.copy(isFavorite = true, currentProgram = program)
            else -> channel.copy(isFavorite = false, currentProgram = program)
        }
    }
    _uiState.update {
        // Keeps the state as is so an incoming list does not overwrite the order being edited.
        if (it.isChannelReorderMode) {
            it
        } else {
            it.copy(
                channels = markedChannels,
            )
        }
    }
    val currentPreviewChannelId = _uiState.value.previewChannelId
    if (currentPreviewChannelId != null && markedChannels.none { it.id == currentPreviewChannelId }) {
        clearPreview()
    }
}
