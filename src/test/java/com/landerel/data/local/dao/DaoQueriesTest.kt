/*
 * Exercises Room DAOs against an in-memory LandeRelDatabase under Robolectric: the staged
 * catalogue sync, favourites ordering and the programme window query. Each test instance builds
 * its own database, and close() shuts it after every test, so no rows carry over between tests.
 * The sync test follows the staging flow the DAO offers: rows go into the import stage tables
 * under a session id, then applyCategories and applyChannels move one provider's rows of one
 * session into the live tables, categories first here.
 */
package com.landerel.data.local.dao

import android.app.Application
import androidx.room.Room
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.CategoryImportStageEntity
import com.landerel.data.local.entity.ChannelImportStageEntity
import com.landerel.data.local.entity.FavoriteEntity
import com.landerel.data.local.entity.MovieImportStageEntity
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoQueriesTest {
    /**
     * Room refuses queries on the main thread otherwise, and Robolectric runs the test body on
     * that thread, so the DAO calls inside runBlocking need this.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LandeRelDatabase::class.java)
        .allowMainThreadQueries().build()
    private val sync = db.catalogSyncDao()

    @After
    fun close() = db.close()

    /**
     * Provider defaults to 1, so only rows given provider = 2 fall outside the provider whose sync
     * the test applies and checks.
     */
    private fun channel(session: Long, stream: Long, cat: Long, number: Int, provider: Long = 1) =
        ChannelImportStageEntity(sessionId = session, providerId = provider, streamId = stream, name = "ch$stream", categoryId = cat, number = number)

    private fun category(session: Long, id: Long) =
        CategoryImportStageEntity(sessionId = session, providerId = 1, categoryId = id, name = "cat$id", type = ContentType.LIVE)

    @Test
    fun liveSyncReplacesCatalogueKeepingStayingRowsAndUserState() = runBlocking {
        sync.insertCategoryStages(listOf(category(1, 10), category(1, 20)))
        // Within category 10, stream 2 has number 1 and stream 1 has number 2, so the listing
        // below comes back as ch2 then ch1; stream 9 belongs to provider 2.
        sync.insertChannelStages(listOf(channel(1, 1, 10, 2), channel(1, 2, 10, 1), channel(1, 3, 20, 3), channel(1, 9, 10, 1, provider = 2)))
        sync.applyCategories(1, 1, "LIVE")
        sync.applyChannels(1, 1)
        // applyChannels takes provider then session, so this applies provider 2's row of session
        // 1, leaving provider 2 one channel that the later provider-1 sync must not touch.
        sync.applyChannels(2, 1)
        val channels = db.channelDao()
        assertEquals(listOf("ch2", "ch1"), channels.getByCategory(1, 10).first().map { it.name })
        // The last row of category 10 is stream 1, the stream that session 2 keeps; its id and
        // error count are checked after the replacement.
        val kept = channels.getByCategory(1, 10).first().last()
        channels.incrementErrorCount(kept.id)
        // Category 20 appears in both sessions, so its protected flag shows whether user state
        // survives while category 10 is dropped.
        db.categoryDao().setUserProtected(1, ContentType.LIVE, 20, true)

        sync.insertCategoryStages(listOf(category(2, 30), category(2, 20)))
        // Session 2 keeps stream 1 but moves it to category 20, drops streams 2 and 3, and adds
        // stream 4 in the new category 30.
        sync.insertChannelStages(listOf(channel(2, 1, 20, 5), channel(2, 4, 30, 1)))
        sync.applyCategories(1, 2, "LIVE")
        sync.applyChannels(1, 2)

        val categories = db.categoryDao().getByType(1, ContentType.LIVE).first()
        // Category 10 is gone, 30 arrives unprotected and 20 keeps its flag; 30 comes first, as
        // session 2 listed them.
        assertEquals(listOf(30L to false, 20L to true), categories.map { it.categoryId to it.isUserProtected })
        val after = channels.getByProvider(1).first()
        // Stream 4, number 1, comes before stream 1, number 5.
        assertEquals(listOf(4L, 1L), after.map { it.streamId })
        // Stream 1 keeps its row id and the error count of 1 set earlier while taking category 20
        // from session 2, so the sync updates matching rows in place.
        assertEquals(Triple(kept.id, 20L, 1), after[1].let { Triple(it.id, it.categoryId, it.errorCount) })
        // The channel of the PIN-locked category reads as protected.
        assertEquals(listOf(false, true), after.map { it.isAdult })
        assertEquals(1, channels.getByProvider(2).first().size)
        // None of provider 1's staged rows from either session remain once they have been applied.
        db.query("SELECT COUNT(*) FROM channel_import_stage WHERE providerId = 1", null).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }

    @Test
    fun movieSyncMatchesRowsByStreamAndCategoryIncludingNone() = runBlocking {
        fun movie(session: Long, stream: Long, cat: Long?) =
            MovieImportStageEntity(sessionId = session, providerId = 1, streamId = stream, title = "m$stream", categoryId = cat)
        // Stream 7 is staged twice, under categories 1 and 2, and stream 8 with no category, so
        // rows are told apart by stream and category together.
        sync.insertMovieStages(listOf(movie(1, 7, 1), movie(1, 7, 2), movie(1, 8, null)))
        sync.applyMovies(1, 1)
        val before = db.movieDao().getByProvider(1).first()
        sync.insertMovieStages(listOf(movie(2, 7, 1), movie(2, 8, null)))
        sync.applyMovies(1, 2)
        val after = db.movieDao().getByProvider(1).first()
        // Session 2 drops only the stream 7 row of category 2; the other two keep their ids, so a
        // null category matched the earlier null category instead of being replaced.
        assertEquals(before.filter { it.categoryId != 2L }.map { it.id }, after.map { it.id })
    }

    @Test
    fun favoritesAreAddedReorderedAndRemovedPerList() = runBlocking {
        val dao = db.favoriteDao()
        // Each add first reads the next free position for its type and group, so positions count
        // up from 0 separately in each list.
        suspend fun add(contentId: Long, groupId: Long? = null) = dao.insert(
            FavoriteEntity(contentId = contentId, contentType = ContentType.LIVE, groupId = groupId,
                position = dao.getNextPosition(ContentType.LIVE, groupId))
        )
        // Content 2 goes into the global list and into group 5; the group keeps its own count, so
        // its next position is 1 after one entry.
        add(1); add(2); add(3); add(2, groupId = 5)
        assertEquals(1, dao.getNextPosition(ContentType.LIVE, 5))
        val global = dao.getGlobalByType(ContentType.LIVE).first()
        assertEquals(listOf(1L to 0, 2L to 1, 3L to 2), global.map { it.contentId to it.position })

        // Reversing then renumbering gives content 3 position 0, 2 position 1 and 1 position 2.
        dao.updateAll(global.reversed().mapIndexed { i, f -> f.copy(position = i) })
        assertEquals(listOf(3L, 2L, 1L), dao.getGlobalByType(ContentType.LIVE).first().map { it.contentId })

        // A null group deletes only the global favourite of content 2; its entry in group 5 stays.
        dao.delete(2, ContentType.LIVE, null)
        assertEquals(listOf(3L, 1L), dao.getGlobalByType(ContentType.LIVE).first().map { it.contentId })
        assertEquals(listOf(2L), dao.getByGroup(5).first().map { it.contentId })
        // getAllByType takes the type's name as a string and counts the grouped entry too: two
        // global plus one in group 5.
        assertEquals(3, dao.getAllByType(ContentType.LIVE.name).first().size)
    }

    @Test
    fun programmesOverlappingTheWindowComeInStartOrder() = runBlocking {
        fun program(channel: String, start: Long, end: Long) =
            ProgramBrowseEntity(providerId = 1, channelId = channel, title = "$channel@$start", startTime = start, endTime = end)
        val dao = db.programDao()
        dao.insertAll(listOf(
            program("a", 300, 400), program("a", 0, 100), program("a", 100, 300),
            program("a", 500, 600), program("b", 100, 300),
        ))
        // Programmes touching only an edge of the window 100 to 500 are excluded: a@0 ends at 100
        // and a@500 starts at 500; channel b is filtered out, and the rest come sorted by start.
        assertEquals(listOf("a@100", "a@300"), dao.getForChannel(1, "a", 100, 500).first().map { it.title })
    }
}
