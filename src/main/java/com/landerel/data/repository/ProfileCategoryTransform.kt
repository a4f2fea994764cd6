/*
 * Turns a nullable profile into a stream of merged live categories. For each enabled member, it
 * pairs the provider's categories with its hidden LIVE category ids. CombinedCategoryBuilder then
 * rebuilds the whole list whenever any member's source emits.
 */
package com.landerel.data.repository

import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.CombinedM3uProfile
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ProfileCategoryTransform(
    private val repository: CombinedM3uRepositoryImpl
) {
    suspend fun FlowCollector<List<CombinedCategory>>.transformLatest(
        profile: CombinedM3uProfile?
    ) {
        val members = profile?.members.orEmpty().filter { it.enabled }
        val flow: Flow<List<CombinedCategory>> = if (members.isEmpty()) {
            // With no profile or no enabled members, the stream still emits one empty list rather
            // than nothing.
            flowOf(emptyList())
        } else {
            // The outer combine only produces its first list after every member flow has emitted
            // at least once.
            combine(
                members.map { member ->
                    combine(
                        repository.channelRepository.getCategories(member.providerId),
                        repository.preferencesRepository.getHiddenCategoryIds(member.providerId, ContentType.LIVE)
                    ) { categories, hiddenCategoryIds ->
                        Triple(member, categories, hiddenCategoryIds)
                    }
                }
            ) { memberCategories ->
                CombinedCategoryBuilder(repository, members).invoke(memberCategories)
            }
        }
        emitAll(flow)
    }
}
