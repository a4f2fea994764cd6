package com.landerel.data.manager

import android.content.Context
import com.landerel.data.local.dao.RecordingScheduleDao
import com.landerel.data.local.dao.RecordingStorageDao
import com.landerel.data.local.entity.RecordingRunEntity
import com.landerel.data.local.entity.RecordingScheduleEntity
import com.landerel.data.local.entity.RecordingStorageEntity
import com.landerel.data.manager.recording.CaptureProgress
import com.landerel.data.manager.recording.RecordingForegroundService
import com.landerel.domain.model.Channel
import com.landerel.domain.model.RecordingItem
import com.landerel.domain.model.RecordingStorageState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URI
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Recordings: the runs with their schedules, the storage settings, and manual captures, which copy
 * a channel's stream into the app's recordings folder until stopped.
 */
@Singleton
class RecordingManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scheduleDao: RecordingScheduleDao,
    private val storageDao: RecordingStorageDao,
    private val okHttpClient: OkHttpClient
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val captures = mutableMapOf<Long, Job>()

    val recordingItems: Flow<List<RecordingItem>> = RecordingItemsFlow(scheduleDao.getRunsWithSchedule())

    val storageState: Flow<RecordingStorageState> = RecordingStorageStateFlow(storageDao.observe(), this)

    /** The stored storage row, written with the defaults when there is none yet. */
    suspend fun ensureStorageStateSync(): RecordingStorageEntity =
        storageDao.get() ?: RecordingStorageEntity(fileNamePattern = DEFAULT_FILE_NAME_PATTERN)
            .also { storageDao.upsert(it) }

    suspend fun updateRunProgress(runId: Long, progress: CaptureProgress) {
        scheduleDao.updateRunProgress(runId, progress.bytesWritten, progress.averageBytesPerSecond)
    }

    /** Starts capturing [channel] now, in the recording foreground service; returns the run's id. */
    suspend fun startManualRecording(channel: Channel): Long {
        val now = System.currentTimeMillis()
        val scheduleId = scheduleDao.insertSchedule(
            RecordingScheduleEntity(
                providerId = channel.providerId,
                channelId = channel.id,
                channelName = channel.name,
                streamUrl = channel.streamUrl,
                scheduledStartMs = now,
                scheduledEndMs = now + MANUAL_RECORDING_MS,
                createdAt = now
            )
        )
        val output = File(File(context.filesDir, "recordings").apply { mkdirs() }, "$scheduleId-$now.ts")
        val run = RecordingRunEntity(
            scheduleId = scheduleId,
            scheduledStartMs = now,
            scheduledEndMs = now + MANUAL_RECORDING_MS,
            status = "RECORDING",
            startedAtMs = now,
            outputUri = output.toURI().toString()
        )
        val runId = scheduleDao.insertRun(run)
        RecordingForegroundService.start(context, runId)
        return runId
    }

    /**
     * Captures a run that is recording into its file until its stream ends or [stopRecording];
     * the foreground service calls it, so the capture goes on whatever screen is open.
     */
    suspend fun captureRun(runId: Long) {
        val run = scheduleDao.getRun(runId)?.takeIf { it.status == "RECORDING" } ?: return
        val schedule = scheduleDao.getSchedule(run.scheduleId) ?: return
        val job = synchronized(captures) {
            scope.launch { capture(run, schedule.streamUrl, File(URI(run.outputUri!!))) }.also { captures[runId] = it }
        }
        job.join()
    }

    /** Settles the runs left recording with no capture going on: what their files hold is the recording. */
    suspend fun reconcileRecordings() {
        val capturing = synchronized(captures) { captures.keys.toSet() }
        scheduleDao.getRunsWithSchedule().first().map { it.run }
            .filter { it.status == "RECORDING" && it.id !in capturing }
            .forEach { run ->
                val written = run.outputUri?.let { File(URI(it)).length() } ?: 0L
                scheduleDao.updateRun(
                    run.copy(
                        status = if (written > 0) "COMPLETED" else "FAILED",
                        endedAtMs = System.currentTimeMillis(),
                        bytesWritten = written,
                        failureReason = if (written > 0) null else "Interrupted"
                    )
                )
            }
    }

    /** Ends the capture of [runId]; what was written stays as a completed recording. */
    suspend fun stopRecording(runId: Long) {
        synchronized(captures) { captures.remove(runId) }?.cancelAndJoin()
        val run = scheduleDao.getRun(runId) ?: return
        if (run.status == "RECORDING") {
            // The file holds what the capture wrote up to its cancellation.
            val written = run.outputUri?.let { File(URI(it)).length() } ?: run.bytesWritten
            scheduleDao.updateRun(run.copy(status = "COMPLETED", endedAtMs = System.currentTimeMillis(), bytesWritten = written))
        }
    }

    private suspend fun capture(run: RecordingRunEntity, streamUrl: String, output: File) {
        val updater = CaptureProgressUpdater(run, this)
        val startedAt = System.currentTimeMillis()
        try {
            okHttpClient.newCall(Request.Builder().url(streamUrl).build()).execute().use { response ->
                check(response.isSuccessful) { "HTTP ${response.code}" }
                output.outputStream().use { sink ->
                    val source = response.body!!.byteStream()
                    val buffer = ByteArray(64 * 1024)
                    var written = 0L
                    var reportedAt = startedAt
                    while (true) {
                        coroutineContext.ensureActive()
                        val read = source.read(buffer)
                        if (read < 0) break
                        sink.write(buffer, 0, read)
                        written += read
                        val now = System.currentTimeMillis()
                        if (now - reportedAt >= PROGRESS_INTERVAL_MS) {
                            reportedAt = now
                            updater.update(CaptureProgress(written, written * 1000 / maxOf(1L, now - startedAt)))
                        }
                    }
                    updater.update(CaptureProgress(written, written * 1000 / maxOf(1L, System.currentTimeMillis() - startedAt)))
                }
            }
            // The stream ended by itself.
            scheduleDao.updateRun(
                scheduleDao.getRun(run.id)!!.copy(status = "COMPLETED", endedAtMs = System.currentTimeMillis())
            )
        } catch (e: CancellationException) {
            // Stopped by stopRecording, which marks the run.
            throw e
        } catch (e: Exception) {
            scheduleDao.updateRunStatus(run.id, "FAILED", e.message ?: e.javaClass.simpleName)
        } finally {
            synchronized(captures) { captures.remove(run.id) }
        }
    }

    private companion object {
        const val DEFAULT_FILE_NAME_PATTERN = "{channel}_{start}"
        const val MANUAL_RECORDING_MS = 4 * 60 * 60 * 1000L
        const val PROGRESS_INTERVAL_MS = 1000L
    }
}
