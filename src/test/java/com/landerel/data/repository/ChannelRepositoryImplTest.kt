/*
 * Tests ChannelRepositoryImpl and the EPG repository from TestCatalog, each test on a fresh
 * database: channel listings with favourite flags and the programme airing now, per-category
 * counts, and matching a guide source's channels to provider channels by EPG id, then by name.
 * Programme times are built around now, so they sit relative to the real clock when the test runs.
 */
package com.landerel.data.repository

import android.app.Application
import com.landerel.data.local.entity.EpgChannelEntity
import com.landerel.data.local.entity.EpgProgrammeEntity
import com.landerel.data.local.entity.EpgSourceEntity
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.local.entity.ProviderEpgSourceEntity
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelRepositoryImplTest {
    /**
     * JUnit makes a new instance per test, so now is read once per test, before its data is built.
     */
    private val now = System.currentTimeMillis()
    private val hour = 3_600_000L

    @Test
    fun channelsOfACategoryCarryFavouritesAndTheProgrammeAiringNow() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "live")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News", 2L to "Sports")
        TestCatalog.channels(
            db, pid,
            TestCatalog.channel(1, "BBC", 1, "bbc.uk"),
            TestCatalog.channel(2, "CNN", 1, "cnn"),
            TestCatalog.channel(3, "ESPN", 2)
        )
        // The first programme runs from an hour before now to an hour after, so it is current; the
        // second starts an hour ahead, so its channel has no current programme.
        db.programDao().insertAll(
            listOf(
                ProgramBrowseEntity(providerId = pid, channelId = "bbc.uk", title = "Headlines", startTime = now - hour, endTime = now + hour),
                ProgramBrowseEntity(providerId = pid, channelId = "cnn", title = "Later", startTime = now + hour, endTime = now + 2 * hour)
            )
        )
        val repository = TestCatalog.channelRepository(db)
        // Favourites use the row id that Room assigned, so it is looked up by name first.
        val cnnId = repository.getChannels(pid).first().first { it.name == "CNN" }.id
        FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()).addFavorite(cnnId, ContentType.LIVE)

        // Destructuring takes the first two entries of category 1, expected in this order.
        val (bbc, cnn) = repository.getChannelsByCategory(pid, 1).first()
        assertEquals("Headlines", bbc.currentProgram?.title)
        assertFalse(bbc.isFavorite)
        assertNull(cnn.currentProgram)
        assertTrue(cnn.isFavorite)
        // Category 1 holds two channels and category 2 one.
        assertEquals(listOf(2, 1), repository.getCategories(pid).first().map { it.count })
        db.close()
    }

    @Test
    fun guideSourcesResolveChannelsByEpgIdThenByName() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "live")
        TestCatalog.channels(
            db, pid,
            TestCatalog.channel(1, "BBC", 1, "bbc.uk"),
            TestCatalog.channel(2, "CNN", 1, "cnn"),
            TestCatalog.channel(3, "ESPN HD", 2)
        )
        // Linking the source to the provider is what lets resolving for pid read its guide
        // channels and programmes.
        val sourceId = db.epgSourceDao().insert(EpgSourceEntity(name = "guide", url = "http://127.0.0.1/xmltv"))
        db.providerEpgSourceDao().upsert(ProviderEpgSourceEntity(providerId = pid, sourceId = sourceId))
        // bbc.uk matches the first channel's EPG id directly; espn.x matches no EPG id, so the
        // third channel can be reached only through its name.
        db.epgChannelDao().insertAll(
            listOf(
                EpgChannelEntity(sourceId, "bbc.uk", "BBC One", "bbcone"),
                EpgChannelEntity(sourceId, "espn.x", "ESPN-HD", "espnhd")
            )
        )
        db.epgProgrammeDao().insertAll(
            listOf("bbc.uk" to "News", "espn.x" to "Match", "espn.x" to "Old").mapIndexed { i, (channel, title) ->
                val start = if (title == "Old") now - 30 * hour else now + i * hour
                EpgProgrammeEntity(sourceId = sourceId, channelId = channel, startEpochMillis = start, stopEpochMillis = start + hour, title = title)
            }
        )
        val espnId = db.channelDao().getByProvider(pid).first().first { it.streamId == 3L }.id
        val ids = db.channelDao().getByProvider(pid).first().map { it.id }

        // The window is given in epoch seconds, from an hour before now to six hours after, while
        // programmes are stored in milliseconds.
        val programs = TestCatalog.epgRepository(db).getResolvedProgramsForChannels(pid, ids, now / 1000 - 3600, now / 1000 + 6 * 3600)
        // Keys are the EPG id where it matched and the channel row id as text where the match came
        // by name; the cnn channel has no programmes and so no key.
        assertEquals(setOf("bbc.uk", espnId.toString()), programs.keys)
        // Old ended long before the window, leaving only Match.
        assertEquals(listOf("Match"), programs.getValue(espnId.toString()).map { it.title })
        db.close()
    }
}
