// Stand-in for the device's download service (the DownloadProvider behind DownloadManager), which
// Robolectric lacks: its DownloadManager keeps the requests and transfers nothing. This shadow of
// DownloadManager numbers each enqueued request from 1, as the service's table does, fetches it over
// HTTP into its destination file on a thread of its own, and answers DownloadManager's queries with
// the status, size and bytes of the real transfer, up to SUCCESSFUL or FAILED. Tests and the remote
// driver install it with @Config(shadows = [DownloadServiceStandIn::class]).
package com.landerel.stubs.downloads

import android.app.DownloadManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest
import org.robolectric.util.ReflectionHelpers

@Implements(DownloadManager::class)
class DownloadServiceStandIn {

    private class Download(val id: Long, val uri: Uri, val destination: Uri?, val title: String) {
        @Volatile var status = DownloadManager.STATUS_PENDING
        @Volatile var totalBytes = -1L
        @Volatile var bytesSoFar = 0L
    }

    @Implementation
    protected fun enqueue(request: DownloadManager.Request): Long {
        val shadow = Shadow.extract<ShadowRequest>(request)
        val download = synchronized(downloads) {
            Download(downloads.size + 1L, shadow.uri, shadow.destination, shadow.title?.toString().orEmpty()).also { downloads += it }
        }
        thread(isDaemon = true, name = "download-${download.id}") { transfer(download) }
        return download.id
    }

    @Implementation
    protected fun query(query: DownloadManager.Query): Cursor {
        val ids = ReflectionHelpers.getField<LongArray?>(query, "mIds")
        val cursor = MatrixCursor(COLUMNS)
        synchronized(downloads) { downloads.filter { ids == null || it.id in ids } }.forEach {
            cursor.addRow(arrayOf(it.id, it.status, it.totalBytes, it.bytesSoFar, it.destination?.toString(), it.uri.toString(), it.title))
        }
        return cursor
    }

    private fun transfer(download: Download) {
        try {
            val connection = URL(download.uri.toString()).openConnection() as HttpURLConnection
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            download.totalBytes = connection.contentLengthLong
            download.status = DownloadManager.STATUS_RUNNING
            val file = File(download.destination?.path ?: throw IOException("no destination")).apply { parentFile?.mkdirs() }
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(4096)
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        download.bytesSoFar += count
                    }
                }
            }
            download.status = DownloadManager.STATUS_SUCCESSFUL
        } catch (e: IOException) {
            download.status = DownloadManager.STATUS_FAILED
        }
    }

    companion object {
        private val COLUMNS = arrayOf(
            DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI,
            DownloadManager.COLUMN_TITLE
        )
        private val downloads = mutableListOf<Download>()

        @Resetter
        @JvmStatic
        fun reset() = synchronized(downloads) { downloads.clear() }
    }
}
