package com.landerel.app.ui.screens.multiview

import android.app.Application
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.Channel
import com.landerel.player.Media3PlayerEngine
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiViewViewModelTest {
    @Test
    fun theConservativeModeLimitsSlotsAndPresetsShowWhatIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        val db = TestCatalog.database()
        val preferences = runBlocking {
            TestCatalog.preferences(db).apply {
                setMultiViewPreset(0, listOf(5L, 6L))
                setMultiViewPerformanceMode("CONSERVATIVE")
            }
        }
        val vm = MultiViewViewModel(
            app, TestCatalog.channelRepository(db), FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()),
            PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()), TestCatalog.providerRepository(db), preferences,
            MultiViewManager(), Provider { Media3PlayerEngine(app, OkHttpClient()) }
        )
        val deadline = System.currentTimeMillis() + 5_000
        while (vm._uiState.value.presets.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        val state = vm._uiState.value
        assertEquals(listOf(2, 0, 0), state.presets.map { it.channelCount })
        assertEquals(listOf(true, false, false), state.presets.map { it.hasSaved })
        assertEquals(2, state.performancePolicy.maxActiveSlots)
        assertEquals(2, state.telemetry.activeSlotLimit)

        val channel = Channel(id = 9, name = "Stand-in News")
        vm.assignChannelToSlot(3, channel)
        assertTrue(vm.isQueued(9))
        vm.clearSlot(3)
        assertFalse(vm.isQueued(9))
        db.close()
    }
}
