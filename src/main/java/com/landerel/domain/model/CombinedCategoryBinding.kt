package com.landerel.domain.model

/**
 * One member provider's category that feeds a combined category.
 */
data class CombinedCategoryBinding(
    val providerId: Long,
    val providerName: String,
    val categoryId: Long
)
