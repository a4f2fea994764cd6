/*
 * Merges the category lists of several profile members into combined categories, each with
 * bindings back to the provider categories it came from. Each category is first paired with a
 * normalized name key. Matches are grouped by that key, and each group folds into one category.
 * The result is sorted by provider priority and then by lowercase name.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Category
import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.CombinedCategoryBinding
import com.landerel.domain.model.CombinedM3uProfileMember

internal class CombinedCategoryBuilder(
    private val repository: CombinedM3uRepositoryImpl,
    private val memberProviders: List<CombinedM3uProfileMember>
) : Function1<Array<Triple<CombinedM3uProfileMember, List<Category>, Set<Long>>>, List<CombinedCategory>> {
    override fun invoke(memberCategories: Array<Triple<CombinedM3uProfileMember, List<Category>, Set<Long>>>): List<CombinedCategory> {
        // groupBy keeps the order in which keys and entries are first seen. So the first member in
        // the array supplies the name and the other copied fields for each group.
        return memberCategories.toList()
            .flatMap { (member, categories, hiddenCategoryIds) ->
                categories
                    // skip virtual categories, the -1000000 sentinel id and categories the user hid
                    .filter { cat -> !cat.isVirtual && cat.id != -1_000_000L && cat.id !in hiddenCategoryIds }
                    .map { category -> Triple(member, category, repository.normalizeCategoryKey(category.name)) }
            }
            .groupBy { (_, _, key) -> key }
            .values
            .map { matches ->
                val first = matches.first()
                // Both ids come from syntheticCombinedCategoryId of the shared key. Counts are
                // summed, so 12 and 30 give 42. The adult and protected flags are set if any match
                // has them.
                CombinedCategory(
                    category = first.second.copy(
                        id = repository.syntheticCombinedCategoryId(first.third),
                        providerCategoryId = repository.syntheticCombinedCategoryId(first.third),
                        name = first.second.name,
                        count = matches.sumOf { it.second.count },
                        isAdult = matches.any { it.second.isAdult },
                        isUserProtected = matches.any { it.second.isUserProtected }
                    ),
                    bindings = matches.map { (member, category, _) ->
                        CombinedCategoryBinding(
                            providerId = member.providerId,
                            providerName = member.providerName,
                            categoryId = category.id
                        )
                    }
                )
            }
            .sortedWith(compareBy(CategoryPriorityKey(memberProviders), CategoryNameKey))
    }
}
