/*
 * Holds one provider's category controls. Two collectors merge the live, movie and series
 * categories from CategoryDao, and their hidden ids from PreferencesRepository, into private
 * flows. After each change, refreshItems rebuilds the filtered item list from those flows and the
 * current state. Protection edits stay in pendingProtectionIds until saveProtectionChanges writes
 * them to the DAO, while visibility toggles go to preferences at once and come back through the
 * hidden-id flow. A third collector mirrors whether a parental PIN exists.
 */
package com.landerel.app.ui.screens.settings.parental

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.data.local.dao.CategoryDao
import com.landerel.data.mapper.toDomain
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private val CONTROLLED_TYPES = listOf(ContentType.LIVE, ContentType.MOVIE, ContentType.SERIES)

/**
 * The category controls of one provider (route argument `providerId`): PIN protection, saved
 * together behind the PIN, and visibility, saved at once.
 */
@HiltViewModel
class ParentalControlGroupViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val categoryDao: CategoryDao,
    private val preferencesRepository: PreferencesRepository
) : ViewModel() {
    // A missing route argument falls back to 0, so the queries run for provider id 0 instead of
    // failing.
    private val providerId: Long = savedStateHandle.get<Long>("providerId") ?: 0L

    private val _uiState = MutableStateFlow(ParentalControlGroupUiState())
    val uiState: StateFlow<ParentalControlGroupUiState> = _uiState.asStateFlow()

    private val savedCategories = MutableStateFlow<List<Category>>(emptyList())
    private val hiddenIds = MutableStateFlow<Set<Long>>(emptySet())

    init {
        viewModelScope.launch {
            // combine waits until each of the three type flows has emitted once, then flattens
            // them in live, movie, series order on every later emission.
            combine(CONTROLLED_TYPES.map { type -> categoryDao.getByType(providerId, type) }) { lists ->
                lists.flatMap { list -> list.map { it.toDomain() } }
            }.collect { savedCategories.value = it; refreshItems() }
        }
        viewModelScope.launch {
            // Takes the union of the three per-type sets, so an id hidden under any one type
            // counts as hidden.
            combine(CONTROLLED_TYPES.map { type -> preferencesRepository.getHiddenCategoryIds(providerId, type) }) { sets ->
                sets.flatMap { it }.toSet()
            }
                .collect { hiddenIds.value = it; refreshItems() }
        }
        viewModelScope.launch {
            preferencesRepository.hasParentalPin.collect { has -> _uiState.update { it.copy(hasParentalPin = has) } }
        }
    }

    private fun refreshItems() {
        _uiState.update { state ->
            val query = state.searchQuery.trim()
            // isProtected is the saved flag XOR pending membership. For example, a
            // saved-unprotected category with a pending id shows as protected, and a
            // saved-protected one with a pending id shows as unprotected.
            state.copy(
                items = savedCategories.value
                    .filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
                    .map { category ->
                        CategoryControlItem(
                            category = category,
                            isProtected = category.isUserProtected != (category.id in state.pendingProtectionIds),
                            isHidden = category.id in hiddenIds.value
                        )
                    }
            )
        }
    }

    fun onSearchQueryChange(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        // The list is rebuilt after the query is stored, because refreshItems reads the query from
        // the state.
        refreshItems()
    }

    /** Flips the edited protection; flipping back drops the pending change. */
    fun toggleCategoryProtection(category: Category) {
        _uiState.update { state ->
            val pending = state.pendingProtectionIds
            // A second toggle removes the id, so flipping back leaves nothing pending and disables
            // save.
            state.copy(pendingProtectionIds = if (category.id in pending) pending - category.id else pending + category.id)
        }
        refreshItems()
    }

    fun resetProtectionChanges() {
        _uiState.update { it.copy(pendingProtectionIds = emptySet()) }
        refreshItems()
    }

    fun toggleCategoryHidden(item: CategoryControlItem) {
        // Writes the inverse of the shown visibility at once; the list changes only when the
        // hidden-id flow emits.
        viewModelScope.launch { setHidden(item.category, !item.isHidden) }
    }

    fun hideAllCategories() {
        // Writes one preference per category in turn and covers every category of the provider,
        // not just those the search shows.
        viewModelScope.launch { savedCategories.value.forEach { setHidden(it, true) } }
    }

    fun unhideAllCategories() {
        viewModelScope.launch { savedCategories.value.forEach { setHidden(it, false) } }
    }

    private suspend fun setHidden(category: Category, hidden: Boolean) {
        preferencesRepository.setCategoryHidden(providerId, category.type, category.id, hidden)
    }

    suspend fun setParentalPin(pin: String) = preferencesRepository.setParentalPin(pin)

    suspend fun verifyPin(pin: String): Boolean = preferencesRepository.verifyParentalPin(pin)

    /** Writes every pending protection change; the list then follows the database. */
    suspend fun saveProtectionChanges() {
        val pending = _uiState.value.pendingProtectionIds
        // Each pending category is written as the inverse of its saved flag, which is the value
        // the item list was showing.
        savedCategories.value.filter { it.id in pending }.forEach { category ->
            categoryDao.setUserProtected(providerId, category.type, category.id, !category.isUserProtected)
        }
        // refreshItems is not called here, so the items are rebuilt when the category or hidden-id
        // flow next emits.
        _uiState.update { it.copy(pendingProtectionIds = emptySet()) }
    }
}
