package com.landerel.data.preferences

import kotlinx.serialization.Serializable

/**
 * The stored parental PIN as a backup carries it: the hash and its salt, never the PIN itself.
 */
@Serializable
data class ParentalPinBackupData(
    val hash: String,
    val saltBase64: String,
)
