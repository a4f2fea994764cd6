/*
 * Downloads one XMLTV guide over HTTP and replaces a source's stored channels and programmes with
 * it, and also exposes the source list and a provider's source assignments as flows. refreshSource
 * runs entirely on Dispatchers.IO. It looks up the source, checks the HTTP status, clears the old
 * rows and streams the body through the parser. Parsed elements go into two accumulators, which
 * receive this repository instance and the shared lists and counters. After parsing, the leftover
 * batches are inserted, the refresh time is stamped and the programme count is returned.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.EpgChannelDao
import com.landerel.data.local.dao.EpgProgrammeDao
import com.landerel.data.local.dao.EpgSourceDao
import com.landerel.data.local.dao.ProviderEpgSourceDao
import com.landerel.data.local.entity.EpgChannelEntity
import com.landerel.data.local.entity.EpgProgrammeEntity
import com.landerel.data.parser.XmltvParser
import com.landerel.domain.model.EpgSource
import com.landerel.domain.model.ProviderEpgSourceAssignment
import com.landerel.domain.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref

/** XMLTV guide sources and their assignment to providers. */
@Singleton
class EpgSourceRepositoryImpl @Inject constructor(
    internal val epgChannelDao: EpgChannelDao,
    internal val epgProgrammeDao: EpgProgrammeDao,
    private val epgSourceDao: EpgSourceDao,
    private val providerEpgSourceDao: ProviderEpgSourceDao,
    private val okHttpClient: OkHttpClient,
    private val xmltvParser: XmltvParser
) {
    fun getAllSources(): Flow<List<EpgSource>> = AllSourcesFlow(epgSourceDao.getAll())

    fun getAssignments(providerId: Long): Flow<List<ProviderEpgSourceAssignment>> =
        AssignmentsFlow(providerEpgSourceDao.getAssignments(providerId))

    /**
     * Downloads the source's guide (at most 200 MB) and puts its channels and programmes in place
     * of the old ones; answers the number of programmes read.
     */
    suspend fun refreshSource(sourceId: Long): Result<Int> = withContext(Dispatchers.IO) {
        // An unknown id returns an error before any network call, so no stored rows are touched.
        val source = epgSourceDao.getById(sourceId) ?: return@withContext Result.error("EPG source not found")
        try {
            okHttpClient.newCall(Request.Builder().url(source.url).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext Result.error("Guide download failed (HTTP ${response.code})")
                // Old rows are cleared only after a successful status, so a rejected download
                // leaves the previous guide in place.
                epgChannelDao.deleteBySource(sourceId)
                epgProgrammeDao.deleteBySource(sourceId)
                val channelBatch = ArrayList<EpgChannelEntity>()
                val programmeBatch = ArrayList<EpgProgrammeEntity>()
                // IntRef gives the accumulators a counter they can increment from outside this
                // lambda; programmeCount becomes the returned value.
                val channelCount = Ref.IntRef()
                val programmeCount = Ref.IntRef()
                val onChannel = ChannelBatchAccumulator(channelBatch, sourceId, channelCount, this@EpgSourceRepositoryImpl)
                val onProgramme = ProgrammeBatchAccumulator(programmeBatch, sourceId, programmeCount, this@EpgSourceRepositoryImpl)
                // The parser calls the two callbacks once per element while it reads, and use
                // closes the stream even when parsing throws.
                LimitedInputStream(response.body!!.byteStream()).use { input ->
                    xmltvParser.parse(input, { onChannel(it) }, { onProgramme(it) })
                }
                // The accumulators write full batches of 500; the rest is written here.
                epgChannelDao.insertAll(channelBatch)
                epgProgrammeDao.insertAll(programmeBatch)
                // The refresh time is stamped only after both final inserts have returned.
                epgSourceDao.update(source.copy(lastRefreshedAt = System.currentTimeMillis()))
                Result.success(programmeCount.element)
            }
        } catch (e: IOException) {
            // Only IOException is turned into an error result, and other exceptions propagate; a
            // null message falls back to the generic text.
            Result.error(e.message ?: "Guide download failed", e)
        }
    }
}
