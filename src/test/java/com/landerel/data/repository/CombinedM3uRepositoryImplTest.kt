/*
 * Builds two M3U providers whose live categories overlap by name and joins them in one combined
 * profile. Categories and channels go in through TestCatalog's stage-then-apply path, one category
 * is hidden through preferences, and each member gets a priority before the repository reads
 * anything. CombinedM3uRepositoryImpl then serves the merged categories, their channels, search
 * within a category, and the setting of the active live source.
 */
package com.landerel.data.repository

import android.app.Application
import com.landerel.data.local.entity.CombinedM3uProfileEntity
import com.landerel.data.local.entity.CombinedM3uProfileMemberEntity
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ContentType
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
class CombinedM3uRepositoryImplTest {
    @Test
    fun membersMergeCategoriesByNameAndListChannelsByPriority() = runBlocking {
        val db = TestCatalog.database()
        val first = TestCatalog.provider(db, "first")
        val second = TestCatalog.provider(db, "second")
        TestCatalog.categories(db, first, ContentType.LIVE, 1L to "News", 2L to "Sports")
        // " news" differs from "News" only in case and a leading space, yet the assertions below
        // expect one merged category; Films is hidden a few lines down, so it must not appear.
        TestCatalog.categories(db, second, ContentType.LIVE, 5L to " news", 6L to "Films")
        TestCatalog.channels(db, first, TestCatalog.channel(1, "A News", 1))
        TestCatalog.channels(db, second, TestCatalog.channel(1, "B News", 5))
        val preferences = TestCatalog.preferences(db)
        preferences.setCategoryHidden(second, ContentType.LIVE, 6, true)
        val profileId = db.combinedM3uProfileDao().insert(CombinedM3uProfileEntity(name = "All"))
        db.combinedM3uProfileMemberDao().upsert(CombinedM3uProfileMemberEntity(profileId, first, priority = 1))
        // The second provider has priority 0 and the first has 1, so the expected lists put the
        // second first: the merged category keeps its name " news", its bindings run second then
        // first, and its channels run B News then A News.
        db.combinedM3uProfileMemberDao().upsert(CombinedM3uProfileMemberEntity(profileId, second, priority = 0))
        val repository = CombinedM3uRepositoryImpl(
            TestCatalog.channelRepository(db), preferences, db.combinedM3uProfileMemberDao(), db.combinedM3uProfileDao(), db.providerDao()
        )

        val categories = repository.getCombinedCategories(profileId).first()
        assertEquals(listOf(" news", "Sports"), categories.map { it.category.name })
        assertEquals(listOf(second, first), categories[0].bindings.map { it.providerId })
        // 2 is the sum over both bindings: one channel in category 1 of the first provider plus
        // one in category 5 of the second.
        assertEquals(2, categories[0].category.count)
        assertEquals(listOf("B News", "A News"), repository.getCombinedChannels(profileId, categories[0]).first().map { it.name })
        // Only "A News" contains an a, in either case.
        assertEquals(listOf("A News"), repository.searchCombinedChannels(profileId, categories[0], "A").first().map { it.name })

        assertTrue(repository.setActiveLiveSource(ActiveLiveSource.CombinedM3uSource(profileId)) is Result.Success)
        assertEquals(ActiveLiveSource.CombinedM3uSource(profileId), preferences.activeLiveSource.first())
        // 99 names no inserted profile, so the call must fail.
        assertTrue(repository.setActiveLiveSource(ActiveLiveSource.CombinedM3uSource(99)) is Result.Error)
        db.close()
    }
}
