package com.landerel.app.ui.screens.epg

import android.app.Application
import android.os.Looper
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.repository.CombinedM3uRepositoryImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import com.landerel.domain.usecase.GetCustomCategories
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpgViewModelTest {
    private fun await(vm: EpgViewModel, condition: (EpgUiState) -> Boolean): EpgUiState {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(vm.uiState.value)) return vm.uiState.value
            Thread.sleep(20)
        }
        throw AssertionError("timed out at ${vm.uiState.value}")
    }

    @Test
    fun theGuideShowsChannelsWithTheirProgrammesSearchesThemAndOpensALockedCategoryOnlyOnceUnlocked() = runBlocking {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "home")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News", 2L to "Late")
        db.categoryDao().setUserProtected(pid, ContentType.LIVE, 2, true)
        TestCatalog.channels(db, pid, TestCatalog.channel(1, "BBC", 1, "bbc.uk"), TestCatalog.channel(2, "CNN", 1, "cnn"), TestCatalog.channel(3, "Night", 2))
        val now = System.currentTimeMillis()
        val hour = 3_600_000L
        db.programDao().insertAll(
            listOf(
                ProgramBrowseEntity(providerId = pid, channelId = "bbc.uk", title = "Headlines", startTime = now - hour, endTime = now + hour),
                ProgramBrowseEntity(providerId = pid, channelId = "cnn", title = "Later", startTime = now + hour, endTime = now + 2 * hour)
            )
        )
        val preferences = TestCatalog.preferences(db)
        val channels = TestCatalog.channelRepository(db)
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        val providers = TestCatalog.providerRepository(db)
        providers.setActiveProvider(pid)
        val vm = EpgViewModel(
            providers, TestCatalog.epgRepository(db), channels, favorites,
            CombinedM3uRepositoryImpl(channels, preferences, db.combinedM3uProfileMemberDao(), db.combinedM3uProfileDao(), db.providerDao()),
            GetCustomCategories(favorites), preferences
        )

        val all = await(vm) { it.displayedChannels.size == 3 }
        assertEquals(listOf("Favorites", "All Channels", "News", "Late"), all.categories.map { it.name })
        assertEquals(listOf("Headlines"), all.displayedPrograms["bbc.uk"]?.map { it.title })
        assertEquals(2, all.channelsWithSchedule)

        vm.setSearchQuery("later")
        assertEquals(listOf("CNN"), await(vm) { it.searchQuery == "later" }.displayedChannels.map { it.name })
        vm.clearProgramSearch()

        vm.selectCategory(2)
        vm.refresh()
        assertEquals(ALL_CHANNELS_CATEGORY_ID, await(vm) { !it.isRefreshing && it.searchQuery.isEmpty() }.selectedCategoryId)
        vm.unlockCategory(2)
        assertEquals(listOf("Night"), await(vm) { it.selectedCategoryId == 2L }.displayedChannels.map { it.name })
        db.close()
    }
}
