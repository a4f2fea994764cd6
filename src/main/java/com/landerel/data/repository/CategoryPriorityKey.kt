/*
 * Supplies a sort key that ranks a combined category by the best priority among its bound
 * providers.
 */
package com.landerel.data.repository

import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.CombinedM3uProfileMember

internal class CategoryPriorityKey(
    private val memberProviders: List<CombinedM3uProfileMember>
) : Function1<CombinedCategory, Comparable<*>> {
    override fun invoke(category: CombinedCategory): Comparable<*> {
        // The lowest priority number wins. Unknown providers and empty bindings count as
        // Int.MAX_VALUE, so they sort last.
        return category.bindings.minOfOrNull { binding ->
            memberProviders.firstOrNull { member -> member.providerId == binding.providerId }?.priority
                ?: Int.MAX_VALUE
        } ?: Int.MAX_VALUE
    }
}
