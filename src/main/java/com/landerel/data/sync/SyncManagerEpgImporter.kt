/*
 * Reads an XMLTV stream, plain or gzipped, through LimitedInputStream and turns each programme
 * into a row of the provider's guide. Rows are written in batches of 500 through a flush closure,
 * which deletes the provider's old programmes the first time it runs. A final flush writes the
 * rest and also clears the old guide when the stream holds no programmes. Progress is reported
 * through the callback supplied by the manager.
 */
package com.landerel.data.sync

import com.landerel.data.local.dao.ProgramDao
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.parser.XmltvParser
import com.landerel.data.repository.LimitedInputStream
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.zip.GZIPInputStream

/**
 * Imports a provider's XMLTV guide (plain or gzipped, at most 200 MB) into its programmes, in
 * batches; the old programmes go when the first batch of the new guide is written.
 */
internal class SyncManagerEpgImporter(
    private val programDao: ProgramDao,
    private val xmltvParser: XmltvParser,
    private val progress: (Long, ((String) -> Unit)?, String) -> Unit,
) {
    /** Returns the number of programmes imported. */
    suspend fun importXmltv(providerId: Long, input: InputStream, onProgress: ((String) -> Unit)?): Int {
        // Rows wait here until BATCH_SIZE is reached; flush empties the list so it can be reused.
        val batch = ArrayList<ProgramBrowseEntity>(BATCH_SIZE)
        var count = 0
        // Makes sure the old programmes are deleted only once per import.
        var replaced = false
        // The delete runs even when the batch is empty, so a guide with no programmes still clears
        // the old ones; a failure after the first flush leaves only the batches already written.
        val flush: suspend () -> Unit = {
            if (!replaced) {
                programDao.deleteByProvider(providerId)
                replaced = true
            }
            if (batch.isNotEmpty()) programDao.insertAll(batch.toList())
            batch.clear()
        }
        // Only programmes are stored; the channel callback ignores its input.
        xmltvParser.parse(
            LimitedInputStream(unzipped(input)),
            onChannel = {},
            onProgramme = { programme ->
                batch += ProgramBrowseEntity(
                    providerId = providerId,
                    channelId = programme.channelId,
                    title = programme.title,
                    description = programme.description,
                    startTime = programme.startTime,
                    endTime = programme.endTime,
                )
                count++
                if (batch.size >= BATCH_SIZE) {
                    // Flushing at every 500th programme keeps memory to one batch.
                    flush()
                    // Checked only right after a flush, so a count that is a multiple of 500;
                    // 10,000 is one, so every 20th batch reports, for example "Imported 10000 EPG
                    // programmes...".
                    if (count % PROGRESS_INTERVAL == 0) progress(providerId, onProgress, "Imported $count EPG programmes...")
                }
            },
        )
        // Writes the remainder: 1,234 programmes go in as 500, 500 and 234.
        flush()
        return count
    }

    private fun unzipped(input: InputStream): InputStream {
        val buffered = BufferedInputStream(input)
        // Marking two bytes lets reset return to the start after the magic-byte check.
        buffered.mark(2)
        // 0x1f 0x8b starts a gzip stream; a stream shorter than two bytes reads -1 and counts as
        // plain, and && skips the second read when the first byte differs.
        val gzip = buffered.read() == 0x1f && buffered.read() == 0x8b
        // Rewinds so the parser or GZIPInputStream sees the stream from its first byte.
        buffered.reset()
        return if (gzip) GZIPInputStream(buffered) else buffered
    }

    private companion object {
        const val BATCH_SIZE = 500
        /**
         * A multiple of BATCH_SIZE, so the progress check after a flush can be met.
         */
        const val PROGRESS_INTERVAL = 10_000
    }
}
