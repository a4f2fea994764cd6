/*
 * Exercises FavoriteRepositoryImpl on an in-memory database: duplicate adds, insertion order, the
 * rules for group names, favourites held by a group, reordering by position and group deletion.
 */
package com.landerel.data.repository

import android.app.Application
import com.landerel.domain.model.ContentType.MOVIE
import com.landerel.domain.model.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteRepositoryImplTest {
    @Test
    fun favouritesKeepTheirOrderAndGroupsHoldTheirOwnMembers() = runBlocking {
        val db = TestCatalog.database()
        val repository = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        repository.addFavorite(10, MOVIE)
        repository.addFavorite(11, MOVIE)
        // Adding 10 a second time leaves a single entry, so the list below stays [10, 11] in
        // insertion order.
        repository.addFavorite(10, MOVIE)
        assertEquals(listOf(10L, 11L), repository.getFavorites(MOVIE).first().map { it.contentId })

        val group = (repository.createGroup(" Kids ", MOVIE) as Result.Success).data
        assertEquals("Kids", group.name)
        // Names are trimmed and compared without case, so "kids" clashes with "Kids"; a blank name
        // fails too.
        assertTrue(repository.createGroup("kids", MOVIE) is Result.Error)
        assertTrue(repository.createGroup(" ", MOVIE) is Result.Error)
        repository.addFavorite(11, MOVIE, group.id)
        assertEquals(listOf(11L), repository.getFavoritesByGroup(group.id).first().map { it.contentId })
        // 3 counts 10 and 11 ungrouped plus 11 again in the group, so the grouped favourite is a
        // separate row from the ungrouped one.
        assertEquals(3, repository.getAllFavorites(MOVIE).first().size)

        // The reversed list gets positions 0 and 1, so 11 takes position 0.
        val reversed = repository.getFavorites(MOVIE).first().reversed().mapIndexed { i, f -> f.copy(position = i) }
        repository.reorderFavorites(reversed)
        assertEquals(listOf(11L, 10L), repository.getFavorites(MOVIE).first().map { it.contentId })

        repository.deleteGroup(group.id)
        assertTrue(repository.getGroups(MOVIE).first().isEmpty())
        // Deleting the group drops its member as well, leaving the two ungrouped favourites.
        assertEquals(2, repository.getAllFavorites(MOVIE).first().size)
        db.close()
    }
}
