package com.landerel.data.sync

import com.landerel.domain.model.Result

internal const val XTREAM_SUPPORT_TAG = "SyncManager"

/**
 * Rethrows the Error's own exception if set; a Loading state also throws.
 */
fun <T> Result<T>.getOrThrow(resourceName: String): T {
    return when (this) {
        is Result.Success -> data
        is Result.Error -> throw exception ?: IllegalStateException("Failed to fetch $resourceName: $message")
        is Result.Loading -> throw Exception("Unexpected loading state for $resourceName")
    }
}
