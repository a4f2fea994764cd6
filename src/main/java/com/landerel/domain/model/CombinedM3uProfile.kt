/*
 * A named combined M3U profile with its member providers, enabled by default.
 */
package com.landerel.domain.model

data class CombinedM3uProfile(
    val id: Long,
    val name: String,
    val enabled: Boolean = true,
    val members: List<CombinedM3uProfileMember> = emptyList()
)
