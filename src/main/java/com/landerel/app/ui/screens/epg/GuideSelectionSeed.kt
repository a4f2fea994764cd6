/*
 * The same fields as GuideSelectionRequest, minus the parental level and the unlocked category
 * ids.
 */
package com.landerel.app.ui.screens.epg

data class GuideSelectionSeed(
    val requestedCategoryId: Long,
    val anchorTime: Long,
    val favoritesOnly: Boolean,
    val isStartupSelection: Boolean
)
