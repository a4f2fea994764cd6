/*
 * Bundles a requested category id and anchor time with favorites, parental-control and unlock
 * state, and a startup flag.
 */
package com.landerel.app.ui.screens.epg

data class GuideSelectionRequest(
    val requestedCategoryId: Long,
    val anchorTime: Long,
    val favoritesOnly: Boolean,
    val parentalControlLevel: Int,
    val unlockedCategoryIds: Set<Long>,
    val isStartupSelection: Boolean
)
