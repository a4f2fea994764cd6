/*
 * Turns stored combined M3U profiles into one flow of domain profiles, each profile rebuilt
 * whenever its own member query emits.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CombinedM3uProfileEntity
import com.landerel.data.local.entity.CombinedM3uProfileMemberWithProvider
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.CombinedM3uProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<List<CombinedM3uProfile>>.emitCombinedProfiles(
    repository: CombinedM3uRepositoryImpl,
    profiles: List<CombinedM3uProfileEntity>,
) {
    emitAll(
        if (profiles.isEmpty()) {
            // Combining no flows would emit nothing, so an empty profile list emits one empty list
            // instead.
            flowOf(emptyList())
        } else {
            // Emits first once every profile's member query has emitted, then again on any member
            // change, keeping profile order.
            combine(
                profiles.map { profile ->
                    repository.memberDao.getForProfile(profile.id).map { members ->
                        profile.toDomain(members.map(CombinedM3uProfileMemberWithProvider::toDomain))
                    }
                },
            ) { values -> values.toList() }
        },
    )
}
