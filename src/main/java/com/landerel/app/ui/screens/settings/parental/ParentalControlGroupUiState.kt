package com.landerel.app.ui.screens.settings.parental

data class ParentalControlGroupUiState(
    val searchQuery: String = "",
    val items: List<CategoryControlItem> = emptyList(),
    val hasParentalPin: Boolean = false,
    /** Category ids whose protection differs from the saved one. */
    val pendingProtectionIds: Set<Long> = emptySet()
) {
    val hasPendingChanges: Boolean get() = pendingProtectionIds.isNotEmpty()
}
