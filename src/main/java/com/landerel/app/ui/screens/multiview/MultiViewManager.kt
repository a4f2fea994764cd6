/*
 * Keeps four nullable channel slots in a StateFlow; every write replaces the whole list, so
 * collectors of slots see each change.
 */
package com.landerel.app.ui.screens.multiview

import com.landerel.domain.model.Channel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The four multi-view slots, shared by every screen that queues channels for multi-view. An
 * empty slot is null.
 */
@Singleton
class MultiViewManager @Inject constructor() {
    private val _slots = MutableStateFlow<List<Channel?>>(List(SLOT_COUNT) { null })
    val slots: StateFlow<List<Channel?>> = _slots.asStateFlow()

    /**
     * Reads the current value once; reading it is not observable.
     */
    val hasAnyChannel: Boolean get() = _slots.value.any { it != null }

    fun setSlot(index: Int, channel: Channel?) {
        // The list is copied before one entry is replaced; an index outside 0 until SLOT_COUNT
        // throws from the list setter.
        _slots.update { slots -> slots.toMutableList().also { it[index] = channel } }
    }

    fun clearAll() {
        _slots.value = List(SLOT_COUNT) { null }
    }

    companion object {
        const val SLOT_COUNT = 4
    }
}
