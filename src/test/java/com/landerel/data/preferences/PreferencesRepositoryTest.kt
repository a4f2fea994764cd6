/*
 * Tests PreferencesRepository over the app's DataStore and an in-memory Room database: parental
 * PIN hashing, migration from a legacy plain PIN and restore from a backup, hidden and pinned
 * category sets, live TV quick filters, clamped player settings and the cached app-update release.
 * Each test gets a fresh database and a cleared DataStore from setUp, and tearDown closes the
 * database.
 */
package com.landerel.data.preferences

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import com.landerel.data.local.LandeRelDatabase
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesRepositoryTest {
    private lateinit var db: LandeRelDatabase
    private lateinit var repository: PreferencesRepository

    @Before
    fun setUp() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        db = Room.inMemoryDatabaseBuilder(context, LandeRelDatabase::class.java).allowMainThreadQueries().build()
        repository = PreferencesRepository(context, db.channelPreferenceDao())
        // The DataStore outlives a single test within one run, so it is wiped here; the database
        // needs no such step because each test builds a new one.
        context.dataStore.edit { it.clear() }
        // Returning Unit keeps setUp's result Unit, as JUnit expects, instead of the Preferences
        // that edit returns.
        Unit
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun parentalPinIsHashedVerifiedReplacesLegacyAndRestoresFromBackup() = runBlocking {
        val store = repository.context.dataStore
        // Only the legacy plain key is set, yet hasParentalPin is true and the PIN verifies, so
        // both accept the legacy value.
        store.edit { it[PreferencesRepository.PreferencesKeys.LEGACY_PARENTAL_PIN] = "1111" }
        assertTrue(repository.hasParentalPin.first())
        assertTrue(repository.verifyParentalPin("1111"))

        // Setting a new PIN removes the legacy key and stores a hash that does not contain the
        // digits; the old PIN stops verifying.
        repository.setParentalPin("2468")
        val stored = store.data.first()
        assertNull(stored[PreferencesRepository.PreferencesKeys.LEGACY_PARENTAL_PIN])
        assertFalse(stored[PreferencesRepository.PreferencesKeys.PARENTAL_PIN_HASH]!!.contains("2468"))
        assertTrue(repository.verifyParentalPin("2468"))
        assertFalse(repository.verifyParentalPin("1111"))

        // The backup carries the stored hash and salt strings unchanged.
        val backup = ParentalPinBackupData(
            stored[PreferencesRepository.PreferencesKeys.PARENTAL_PIN_HASH]!!,
            stored[PreferencesRepository.PreferencesKeys.PARENTAL_PIN_SALT]!!,
        )
        repository.setParentalPin("9999")
        // Restoring overwrites the newer PIN 9999, so 2468 verifies again.
        repository.restoreParentalPinBackup(backup)
        assertTrue(repository.verifyParentalPin("2468"))

        // Half a backup clears the PIN rather than restoring part of it.
        repository.restoreParentalPinBackup(backup.copy(saltBase64 = " "))
        // A blank salt counts as missing, so no PIN remains at all.
        assertFalse(repository.hasParentalPin.first())
        assertFalse(repository.verifyParentalPin("2468"))
    }

    @Test
    fun hiddenAndPinnedCategoryIdsAreKeptPerProviderAndType() = runBlocking {
        // Hidden ids are kept per provider and content type: provider 1 LIVE gets 7 and 3, MOVIE
        // gets 9, and provider 2 has none.
        repository.setCategoryHidden(1, ContentType.LIVE, 7, true)
        repository.setCategoryHidden(1, ContentType.LIVE, 3, true)
        repository.setCategoryHidden(1, ContentType.MOVIE, 9, true)
        repository.setCategoryPinned(1, ContentType.LIVE, 5, true)
        // Sets compare without order, so 3 and 7 match however they are stored.
        assertEquals(setOf(3L, 7L), repository.getHiddenCategoryIds(1, ContentType.LIVE).first())
        assertEquals(setOf(9L), repository.getHiddenCategoryIds(1, ContentType.MOVIE).first())
        assertEquals(emptySet<Long>(), repository.getHiddenCategoryIds(2, ContentType.LIVE).first())
        assertEquals(setOf(5L), repository.getPinnedCategoryIds(1, ContentType.LIVE).first())

        // Clearing each flag removes the id, and a list with none left reads as an empty set.
        repository.setCategoryHidden(1, ContentType.LIVE, 3, false)
        repository.setCategoryHidden(1, ContentType.LIVE, 7, false)
        repository.setCategoryPinned(1, ContentType.LIVE, 5, false)
        assertEquals(emptySet<Long>(), repository.getHiddenCategoryIds(1, ContentType.LIVE).first())
        assertEquals(emptySet<Long>(), repository.getPinnedCategoryIds(1, ContentType.LIVE).first())
    }

    @Test
    fun liveTvQuickFilterRefusesBlankAndDuplicate() = runBlocking {
        // Input is trimmed, so " News " is saved as News.
        assertTrue(repository.addLiveTvCategoryFilter(" News "))
        // Blank input is refused with false.
        assertFalse(repository.addLiveTvCategoryFilter("   "))
        // Duplicates are found ignoring case: news matches the stored News.
        assertFalse(repository.addLiveTvCategoryFilter("news"))
        assertTrue(repository.addLiveTvCategoryFilter("Sport"))
        assertEquals(listOf("News", "Sport"), repository.liveTvCategoryFilters.first())
    }

    @Test
    fun playerTimeoutsAndSpeedAreClamped() = runBlocking {
        // With nothing stored the live overlay timeout reads 4 seconds.
        assertEquals(4, repository.playerLiveOverlayTimeoutSeconds.first())
        repository.setPlayerControlsTimeoutSeconds(0)
        repository.setPlayerDiagnosticsTimeoutSeconds(120)
        repository.setPlayerPlaybackSpeed(3f)
        // 0 is raised to the minimum of 2, 120 is cut to 60, and speed 3 is cut to 2.0.
        assertEquals(2, repository.playerControlsTimeoutSeconds.first())
        assertEquals(60, repository.playerDiagnosticsTimeoutSeconds.first())
        assertEquals(2.0f, repository.playerPlaybackSpeed.first())
        repository.setPlayerPlaybackSpeed(0.1f)
        // Speed 0.1 is raised to the floor of 0.5.
        assertEquals(0.5f, repository.playerPlaybackSpeed.first())
    }

    @Test
    fun cachedAppUpdateReleaseDropsStaleFieldsAndClearsWhenIncomplete() = runBlocking {
        repository.setCachedAppUpdateRelease("2.1", "https://r/2.1", 21, "https://r/2.1.apk", "Fixes", "2026-01-02")
        assertEquals("2.1", repository.appUpdateLatestVersionName.first())
        assertEquals(21, repository.appUpdateLatestVersionCode.first())
        assertEquals("https://r/2.1.apk", repository.appUpdateDownloadUrl.first())

        // Null code, download URL and publish time clear the values kept from release 2.1 instead
        // of leaving them.
        repository.setCachedAppUpdateRelease("2.2", "https://r/2.2", null, null, "Notes", null)
        assertEquals("2.2", repository.appUpdateLatestVersionName.first())
        assertNull(repository.appUpdateLatestVersionCode.first())
        assertNull(repository.appUpdateDownloadUrl.first())
        assertNull(repository.appUpdatePublishedAt.first())

        // A blank release URL makes the release incomplete: name and URL are cleared, and the
        // notes read as an empty string.
        repository.setCachedAppUpdateRelease("2.3", " ", 23, "https://r/2.3.apk", "More", "2026-02-03")
        assertNull(repository.appUpdateLatestVersionName.first())
        assertNull(repository.appUpdateReleaseUrl.first())
        assertEquals("", repository.appUpdateReleaseNotes.first())
    }
}
