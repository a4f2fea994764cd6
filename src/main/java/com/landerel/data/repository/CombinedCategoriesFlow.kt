package com.landerel.data.repository

import com.landerel.domain.model.CombinedCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Merges the category lists of all member providers into one list ordered by priority and name.
internal class CombinedCategoriesFlow(
    private val flowArray: Array<Flow<*>>,
    private val repository: CombinedM3uRepositoryImpl,
    private val memberProviders: List<*>,
) : Flow<List<CombinedCategory>> {
    override suspend fun collect(collector: FlowCollector<List<CombinedCategory>>) {
        // combine emits only after every flow has emitted once, then again on any change.
        // values[i] must belong to memberProviders[i], so both keep one order.
        combine(*flowArray) { values ->
            val orderedCategories = mutableListOf<CombinedCategory>()
            memberProviders.forEachIndexed { providerIndex, providerValue ->
                val provider = providerValue as Pair<CombinedM3uMemberEntity, ProviderWithCredentialsEntity>
                // A missing list fails the whole flow rather than dropping this member's
                // categories.
                val categories = values[providerIndex] as? List<*>
                    ?: error("CategoryDto list emission was null for member ${provider.first.providerId}")
                categories.forEachIndexed { categoryIndex, categoryValue ->
                    val category = categoryValue as? CategoryDto ?: return@forEachIndexed
                    // A blank id falls back to the trimmed name: id " " with name " News " gives
                    // "News".
                    val categoryId = category.categoryId.trim().ifEmpty { category.categoryName.trim() }
                    // An override maps the category into that combined category; otherwise the id
                    // is built from the provider name.
                    val stableCategoryId = if (provider.first.overrideCategoryId == null) {
                        repository.combinedCanonicalCategoryId(provider.second.provider.name, categoryId)
                    } else {
                        repository.combinedMappedCategoryId(provider.first.overrideCategoryId!!, categoryId)
                    }
                    orderedCategories +=
                        PendingCombinedCategory(
                            providerIndex = providerIndex,
                            originalIndex = categoryIndex,
                            sourceCategoryId = categoryId,
                            stableCategoryId = stableCategoryId,
                            displayName = category.categoryName.trim(),
                            targetCombinedCategoryId = provider.first.overrideCategoryId,
                            sortPriority = provider.first.sortPriority,
                        ).toDomain()
                }
            }
            // Null priorities sort last. sortedWith is stable, so ties on priority and name keep
            // provider order, then source order.
            orderedCategories
                .sortedWith(
                    compareBy<CombinedCategory>(
                        { it.sortPriority ?: Int.MAX_VALUE },
                        { it.displayName.lowercase() },
                    ),
                )
        }.collect(collector)
    }
}
