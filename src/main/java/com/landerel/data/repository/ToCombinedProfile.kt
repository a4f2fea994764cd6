/*
 * Builds the domain profile from a profile entity and its member rows, converting each member row
 * first.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CombinedM3uProfileEntity
import com.landerel.data.local.entity.CombinedM3uProfileMemberWithProvider
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.CombinedM3uProfile

internal fun toCombinedProfile(
    profile: CombinedM3uProfileEntity?,
    members: List<CombinedM3uProfileMemberWithProvider>,
): CombinedM3uProfile? {
    // A null profile returns null, and the safe call skips mapping the members in that case.
    return profile?.toDomain(members.map { it.toDomain() })
}
