package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.VirtualGroup

/**
 * itemCount is 0 when the counts have no entry for the group.
 */
data class SavedGroupManagementUiModel(
    val group: VirtualGroup,
    val itemCount: Int,
    val isPromotedOnHome: Boolean
)
