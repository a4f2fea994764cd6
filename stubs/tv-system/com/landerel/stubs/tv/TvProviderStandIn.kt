// Stand-in for the system TV provider (TvContract's content provider, authority android.media.tv),
// which Robolectric lacks: it keeps the channel rows it is given in memory, each under a new _id,
// answers queries and deletes on content://android.media.tv/channel (all of them, ?input=ID for one
// input's, /channel/N for one) and stores channel logos written to /channel/N/logo as files.
package com.landerel.stubs.tv

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.tv.TvContract
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.Robolectric

class TvProviderStandIn : ContentProvider() {
    private val rows = mutableListOf<ContentValues>()
    private var nextId = 1L

    override fun onCreate() = true

    override fun getType(uri: Uri): String? = null

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        rows += ContentValues(values).apply { put(TvContract.Channels._ID, id) }
        return TvContract.buildChannelUri(id)
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val found = matching(uri)
        val columns = projection ?: found.flatMap { it.keySet() }.distinct().toTypedArray()
        return MatrixCursor(columns).apply { found.forEach { row -> addRow(columns.map(row::get)) } }
    }

    @Synchronized
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val gone = matching(uri)
        rows.removeAll(gone)
        return gone.size
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val found = matching(uri)
        values?.let { new -> found.forEach { it.putAll(new) } }
        return found.size
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(logo(uri.pathSegments[1].toLong()), ParcelFileDescriptor.parseMode(mode))

    /** The logo file of the channel row [id]. */
    fun logo(id: Long) = File(context!!.cacheDir, "tv-channel-logo-$id.png")

    private fun matching(uri: Uri): List<ContentValues> {
        val id = uri.pathSegments.getOrNull(1)?.toLong()
        val input = uri.getQueryParameter(TvContract.PARAM_INPUT)
        return rows.filter { row ->
            (id == null || row.getAsLong(TvContract.Channels._ID) == id) &&
                (input == null || row.getAsString(TvContract.Channels.COLUMN_INPUT_ID) == input)
        }
    }

    companion object {
        /** Registers a new, empty stand-in for TvContract's authority in this Robolectric run. */
        fun register(): TvProviderStandIn = Robolectric.buildContentProvider(TvProviderStandIn::class.java).create(TvContract.AUTHORITY).get()
    }
}
