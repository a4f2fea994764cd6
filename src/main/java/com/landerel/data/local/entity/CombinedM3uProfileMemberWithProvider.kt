package com.landerel.data.local.entity

/**
 * A profile member joined with its provider's name.
 */
data class CombinedM3uProfileMemberWithProvider(
    val profileId: Long,
    val providerId: Long,
    val providerName: String,
    val enabled: Boolean,
    val priority: Int
)
