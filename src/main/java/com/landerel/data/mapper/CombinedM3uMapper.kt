/*
 * Turns combined M3U profile rows, and their member rows joined with provider data, into domain
 * models.
 */
package com.landerel.data.mapper

import com.landerel.data.local.entity.CombinedM3uProfileEntity
import com.landerel.data.local.entity.CombinedM3uProfileMemberWithProvider
import com.landerel.domain.model.CombinedM3uProfile
import com.landerel.domain.model.CombinedM3uProfileMember

/**
 * Members are not read from the entity. The caller maps them separately, for example with the
 * member mapper below, and passes them in.
 */
fun CombinedM3uProfileEntity.toDomain(members: List<CombinedM3uProfileMember>): CombinedM3uProfile =
    CombinedM3uProfile(
        id = id,
        name = name,
        enabled = enabled,
        members = members
    )

fun CombinedM3uProfileMemberWithProvider.toDomain(): CombinedM3uProfileMember = CombinedM3uProfileMember(
    providerId = providerId,
    providerName = providerName,
    enabled = enabled,
    priority = priority
)
