/*
 * One M3U provider within a combined M3U profile, with its enabled flag and priority.
 */
package com.landerel.domain.model

data class CombinedM3uProfileMember(
    val providerId: Long,
    val providerName: String,
    val enabled: Boolean = true,
    /** Lower values come first. */
    val priority: Int = 0
)
