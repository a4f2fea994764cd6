package com.landerel.app.ui.screens.vod

/** The item a VOD dialog opens on, with its favorite flag applied, and the ids of the custom groups holding it. */
data class VodDialogSelection<T>(
    val selectedItem: T,
    val groupMemberships: List<Long>,
)
