/*
 * Drives RecordingManagerImpl against a local ProviderServer and a TestCatalog database: a manual
 * recording is started, captured, stopped and checked against the file on disk, and a stream the
 * server lacks must end as a failure. startManualRecording gives a run id while captureRun does
 * the download, so the test calls captureRun itself and watches recordingItems for progress and
 * the final status.
 */
package com.landerel.data.manager

import android.app.Application
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.Channel
import com.landerel.stubs.provider.ProviderServer
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordingManagerImplTest {
    private val db = TestCatalog.database()
    private val manager = RecordingManagerImpl(
        RuntimeEnvironment.getApplication(), db.recordingScheduleDao(), db.recordingStorageDao(), OkHttpClient()
    )

    @Test
    fun aManualRecordingCapturesTheStreamAndAMissingStreamFails() = runBlocking {
        val server = ProviderServer().start()
        val channel = Channel(id = 7, name = "Stand-in News", providerId = 1, streamUrl = "${server.baseUrl}/live/standin/standin-pass/101.ts")

        val runId = manager.startManualRecording(channel)
        // The capture runs as the recording service runs it.
        launch(Dispatchers.IO) { manager.captureRun(runId) }
        // Waiting until bytes arrive makes stopRecording land mid-capture; the timeout keeps a
        // stalled stream from hanging the test.
        withTimeout(10_000) { manager.recordingItems.first { items -> items.any { it.bytesWritten > 0 } } }
        manager.stopRecording(runId)
        val done = manager.recordingItems.first().single()
        assertEquals("COMPLETED" to "Stand-in News", done.status to done.channelName)
        assertTrue(done.bytesWritten > 0)
        // outputUri is a file URI, and the reported byte count must equal that file's length.
        assertEquals(done.bytesWritten, File(URI(done.outputUri!!)).length())

        // The server has no stream 999, so this capture, run directly to completion, records the
        // server's 404 as the failure reason.
        manager.captureRun(manager.startManualRecording(channel.copy(streamUrl = "${server.baseUrl}/live/standin/standin-pass/999.ts")))
        val failed = withTimeout(10_000) { manager.recordingItems.first { items -> items.any { it.status == "FAILED" } } }
        assertEquals("HTTP 404", failed.single { it.status == "FAILED" }.failureReason)
        server.stop()
        db.close()
    }

    @Test
    fun theFirstStorageReadWritesTheDefaults() = runBlocking {
        // Reading storageState before anything is saved yields the default pattern and also writes
        // that row, which the DAO read then finds.
        assertEquals("{channel}_{start}", manager.storageState.first().fileNamePattern)
        assertNotNull(db.recordingStorageDao().get())
        db.close()
    }
}
