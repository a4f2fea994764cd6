/*
 * Builds category rows from names and ids seen while importing items, one row per id and in
 * first-seen order. Each call to record merges into the row already kept for that id, so entities
 * can be read at any point and reflects every call so far.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.util.AdultContentClassifier
import com.landerel.domain.model.ContentType

internal class FallbackCategoryCollector(
    private val providerId: Long,
    private val type: ContentType
) {
    /**
     * The linked map keeps insertion order, so entities lists ids in the order they were first
     * recorded.
     */
    private val categories = linkedMapOf<Long, CategoryEntity>()

    fun record(categoryId: Long?, categoryName: String?, isAdult: Boolean) {
        if (categoryId == null) return

        // A null, empty or blank name becomes the placeholder, so id 5 with name "  " is stored as
        // "Category 5".
        val resolvedCategoryName = categoryName?.trim()?.takeIf { it.isNotEmpty() }
            ?: "Category $categoryId"
        val candidate = CategoryEntity(
            categoryId = categoryId,
            name = resolvedCategoryName,
            parentId = 0L,
            type = type,
            providerId = providerId,
            isAdult = isAdult || AdultContentClassifier.isAdultCategoryName(resolvedCategoryName)
        )

        // Adult and protected flags are ORed, so once true they stay true, and a real name
        // replaces a stored placeholder: recording 5 with no name, then "Sports", then "News"
        // leaves "Sports".
        categories[categoryId] = categories[categoryId]?.let { current ->
            current.copy(
                name = preferredCategoryName(
                    currentName = current.name,
                    candidateName = candidate.name,
                    categoryId = categoryId
                ),
                isAdult = current.isAdult || candidate.isAdult,
                isUserProtected = current.isUserProtected || candidate.isUserProtected
            )
        } ?: candidate
    }

    fun entities(): List<CategoryEntity> = categories.values.toList()

    private fun preferredCategoryName(
        currentName: String,
        candidateName: String,
        categoryId: Long
    ): String {
        val placeholder = "Category $categoryId"
        // Only a stored placeholder is replaced; any real name already kept wins over later names.
        return when {
            currentName == placeholder && candidateName != placeholder -> candidateName
            currentName == placeholder -> candidateName
            else -> currentName
        }
    }
}
