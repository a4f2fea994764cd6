/*
 * Adds a live channel to a user group as a favorite, then closes the dialog and reports the
 * addition through the status message.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.update

internal class AddToGroupAction(
    private val category: Category,
    private val model: HomeViewModel,
    private val channel: Channel
) {
    suspend fun invoke() {
        // Group favorites are keyed by the negated category id
        val groupId = -category.id
        model.favoriteRepository.addFavorite(
            channel.id,
            ContentType.LIVE,
            groupId
        )
        // The dialog closes only after the favorite write returns, so a thrown exception skips
        // both steps.
        model.onDismissDialog()
        model._uiState.update {
            it.copy(
                statusMessage = "Added ${channel.name} to ${category.name}"
            )
        }
    }
}
