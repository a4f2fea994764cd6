package com.landerel.data.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The locked categories the user opened with the PIN in this session, per provider. Nothing is
 * stored: a restart locks them again.
 */
@Singleton
class ParentalControlManager @Inject constructor() {
    private val unlocked = MutableStateFlow<Map<Long, Set<Long>>>(emptyMap())

    fun unlockedCategoriesForProvider(providerId: Long): Flow<Set<Long>> =
        unlocked.map { it[providerId].orEmpty() }.distinctUntilChanged()

    fun unlockCategory(providerId: Long, categoryId: Long) =
        unlocked.update { it + (providerId to (it[providerId].orEmpty() + categoryId)) }

    fun clearUnlockedCategories(providerId: Long) = unlocked.update { it - providerId }
}
