/*
 * Exercises the multi-view view model with real Media3 engines supplied by an engine Provider.
 * Some engines are wrapped to record what they receive. The tests cover mute changes that follow
 * focus or a pinned slot, presets saved and loaded, the conservative mode's slot limit, each
 * slot's video view, and a thermal cut to the slot limit. Each test first waits for presets to
 * appear, which marks the stored settings as loaded, and only then queues channels and starts
 * playback. settleUntil advances the Robolectric main looper in 20 ms steps until a condition
 * holds, and fails the test if it never does.
 */
package com.landerel.app.ui.screens.multiview

import android.app.Application
import android.os.PowerManager
import android.view.TextureView
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.Channel
import com.landerel.player.Media3PlayerEngine
import com.landerel.player.PlayerEngine
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiViewViewModelTest {
    /**
     * Tries for up to 10 seconds, and returns at once if the condition already holds.
     */
    private fun settleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Advances the looper clock by 20 ms, so delayed tasks come due, not just the ones
            // already posted.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // Checks once more after the loop, so a timeout fails here.
        assertTrue(condition())
    }

    /**
     * Every slot engine comes from engines, so a test can count or wrap them by supplying its own
     * Provider.
     */
    private fun multiView(db: LandeRelDatabase, preferences: PreferencesRepository, engines: Provider<PlayerEngine>) = MultiViewViewModel(
        RuntimeEnvironment.getApplication(), TestCatalog.channelRepository(db), FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao()),
        PlaybackHistoryRepositoryImpl(db.playbackHistoryDao()), TestCatalog.providerRepository(db), preferences, MultiViewManager(), engines
    )

    /** Two live channels, News and Sport, queued in slots 0 and 1 once the stored mode is known, and started. */
    private fun startNewsAndSport(db: LandeRelDatabase, vm: MultiViewViewModel) {
        settleUntil { vm._uiState.value.presets.isNotEmpty() }
        runBlocking {
            val pid = TestCatalog.provider(db, "live")
            TestCatalog.channels(db, pid, TestCatalog.channel(1, "News", 1), TestCatalog.channel(2, "Sport", 1))
            // Sorted by name, News comes before Sport, so forEachIndexed puts News in slot 0 and
            // Sport in slot 1.
            vm.channelRepository.getChannels(pid).first().sortedBy { it.name }
        }.forEachIndexed(vm::assignChannelToSlot)
        vm.startPlayback()
    }

    @Test
    fun theSoundFollowsTheFocusOrThePinAndAPresetBringsItsChannelsBack() {
        val app = RuntimeEnvironment.getApplication()
        val db = TestCatalog.database()
        val channels = TestCatalog.channelRepository(db)
        val (preferences, news, sport) = runBlocking {
            val pid = TestCatalog.provider(db, "live")
            TestCatalog.channels(db, pid, TestCatalog.channel(1, "News", 1), TestCatalog.channel(2, "Sport", 1))
            val (news, sport) = channels.getChannels(pid).first().sortedBy { it.name }
            Triple(TestCatalog.preferences(db), news, sport)
        }
        // Each engine the slots get reports whether it was last muted.
        val mutes = mutableListOf<Boolean?>()
        // Each engine takes the next index when it is created, and holds null there until its
        // first setMuted.
        val vm = multiView(db, preferences, Provider {
            val index = mutes.size.also { mutes += null }
            // Delegates everything to a real Media3 engine except setMuted, which records the
            // value and does not pass it on.
            object : PlayerEngine by Media3PlayerEngine(app, OkHttpClient()) {
                override fun setMuted(muted: Boolean) {
                    mutes[index] = muted
                }
            }
        })
        settleUntil { vm._uiState.value.presets.isNotEmpty() }
        vm.assignChannelToSlot(0, news)
        vm.assignChannelToSlot(1, sport)
        vm.startPlayback()
        // Waits until both engines exist and each has been told its mute state.
        settleUntil { mutes.size == 2 && null !in mutes }
        // Slot 0 has focus at start, so it plays sound and slot 1 is muted.
        assertEquals(listOf(false, true), mutes)

        // Focus changes the mute states at once, without running the looper.
        vm.focusSlot(1)
        assertEquals(listOf(true, false), mutes)
        // Pinning slot 1's audio keeps the sound there when focus moves back to slot 0.
        vm.togglePinnedAudio(1)
        vm.focusSlot(0)
        assertEquals(listOf(true, false), mutes)

        vm.savePreset(2)
        // Preset 2 must record both queued channels.
        settleUntil { vm._uiState.value.presets[2].channelCount == 2 }
        vm.clearAll()
        vm.loadPreset(2)
        // Loading brings News and Sport back to slots 0 and 1, and leaves the other two of the
        // four slots empty.
        settleUntil { vm.slotsFlow.value.map { it?.id } == listOf(news.id, sport.id, null, null) }
        vm.stopPlayback()
        db.close()
    }

    @Test
    fun theConservativeModeLimitsSlotsAndPresetsShowWhatIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        val db = TestCatalog.database()
        // Preset 0 is stored with two channel ids, and the mode is set, before the view model is
        // built.
        val preferences = runBlocking {
            TestCatalog.preferences(db).apply {
                setMultiViewPreset(0, listOf(5L, 6L))
                setMultiViewPerformanceMode("CONSERVATIVE")
            }
        }
        val vm = multiView(db, preferences, Provider { Media3PlayerEngine(app, OkHttpClient()) })
        // Waits up to 5 seconds without asserting; the checks below fail if presets never arrive.
        val deadline = System.currentTimeMillis() + 5_000
        while (vm._uiState.value.presets.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        val state = vm._uiState.value
        // Three presets. Only preset 0 has saved channels, counted from its two stored ids.
        assertEquals(listOf(2, 0, 0), state.presets.map { it.channelCount })
        assertEquals(listOf(true, false, false), state.presets.map { it.hasSaved })
        // Conservative mode allows two active slots, and telemetry reports the same limit.
        assertEquals(2, state.performancePolicy.maxActiveSlots)
        assertEquals(2, state.telemetry.activeSlotLimit)

        val channel = Channel(id = 9, name = "Stand-in News")
        // Slot 3 lies beyond the two active slots allowed, yet the channel still queues there, and
        // clearing the slot unqueues it.
        vm.assignChannelToSlot(3, channel)
        assertTrue(vm.isQueued(9))
        vm.clearSlot(3)
        assertFalse(vm.isQueued(9))
        db.close()
    }

    @Test
    fun eachStartedSlotDrawsOnItsTilesVideoView() {
        val app = RuntimeEnvironment.getApplication()
        val db = TestCatalog.database()
        // Each engine the slots get reports the video view it was last given.
        val views = mutableListOf<TextureView?>()
        val vm = multiView(db, runBlocking { TestCatalog.preferences(db) }, Provider {
            val index = views.size.also { views += null }
            object : PlayerEngine by Media3PlayerEngine(app, OkHttpClient()) {
                override fun setVideoView(view: TextureView?) {
                    views[index] = view
                }
            }
        })
        startNewsAndSport(db, vm)
        // The tiles hand over their views as the screen composes them, before or after their slot starts.
        val tiles = List(2) { TextureView(app).also { view -> vm.setSlotVideoView(it, view) } }
        settleUntil { views.size == 2 && null !in views }
        // Engines were created in slot order, so each engine's last view must be its own slot's
        // tile.
        assertEquals(tiles, views)
        vm.stopPlayback()
        db.close()
    }

    @Test
    fun aHotterDeviceLowersTheSlotLimitAndTheRunningSlots() {
        val app = RuntimeEnvironment.getApplication()
        val db = TestCatalog.database()
        val vm = multiView(db, runBlocking { TestCatalog.preferences(db) }, Provider { Media3PlayerEngine(app, OkHttpClient()) })
        startNewsAndSport(db, vm)
        settleUntil { vm.playerEngines.size == 2 }
        // With two engines running and a normal thermal status, the limit is 4.
        assertEquals(4, vm._uiState.value.telemetry.activeSlotLimit)

        // Robolectric's PowerManager shadow now reports a severe status, which the view model must
        // pick up.
        shadowOf(app.getSystemService(PowerManager::class.java)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)
        settleUntil { vm._uiState.value.telemetry.activeSlotLimit == 1 }
        assertEquals(PowerManager.THERMAL_STATUS_SEVERE, vm._uiState.value.telemetry.thermalStatus)
        // One engine is released to fit the limit of 1, leaving a single slot loading or playing.
        settleUntil { vm.playerEngines.size == 1 }
        assertEquals(1, vm._uiState.value.slots.count { it.isLoading || it.engine != null })
        vm.stopPlayback()
        db.close()
    }
}
