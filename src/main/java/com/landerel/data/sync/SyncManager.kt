/*
 * Imports each provider's catalogue and guide into the database and keeps a per-provider SyncState
 * map that screens observe through syncStateForProvider. Every public sync entry point that goes
 * through runTracked is serialised by one Mutex on the IO dispatcher; runTracked clears leftover
 * stage rows, runs the work, then publishes the final state and writes the status to the metadata
 * and the provider row. Xtream sections each run inside runSection, so an exception in one becomes
 * a warning and the later sections still run. Loaded rows are staged under a session id and then
 * applied through SyncCatalogStore. Playlists and guides are fetched by the download helper and
 * handed as streams to the M3U and XMLTV importers.
 */
package com.landerel.data.sync

import android.content.Context
import android.util.Log
import com.landerel.data.local.dao.CatalogSyncDao
import com.landerel.data.local.dao.ProgramDao
import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.local.entity.ProviderEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.parser.M3uParser
import com.landerel.data.parser.XmltvParser
import com.landerel.data.remote.xtream.OkHttpXtreamApiService
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.data.security.CredentialCrypto
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderEpgSyncMode
import com.landerel.domain.model.ProviderStatus
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Result
import com.landerel.domain.model.SyncMetadata
import com.landerel.domain.model.SyncState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Imports a provider's catalogue (live channels, movies, series) and guide into the database and
 * publishes each provider's sync state. One sync runs at a time; each stages its rows per session
 * and applies a section only once that section has been fetched, so a failing section keeps its
 * previous rows and the others are still updated.
 */
@Singleton
class SyncManager @Inject constructor(
    @ApplicationContext private val context: Context,
    val providerDao: ProviderDao,
    private val catalogSyncDao: CatalogSyncDao,
    programDao: ProgramDao,
    val credentialCrypto: CredentialCrypto,
    val syncMetadataRepository: SyncMetadataRepository,
    val syncErrorSanitizer: SyncErrorSanitizer,
    private val xtreamApiService: OkHttpXtreamApiService,
    private val okHttpClient: OkHttpClient,
    private val m3uParser: M3uParser,
    xmltvParser: XmltvParser,
) {
    /**
     * Keyed by provider id; each publish replaces only that provider's entry, so the states of
     * other providers stay as they were.
     */
    private val syncStates = MutableStateFlow<Map<Long, SyncState>>(emptyMap())
    /**
     * One lock for all providers, so a sync started through runTracked waits until the running
     * one, of any provider, has finished.
     */
    private val syncMutex = Mutex()
    /**
     * The stager writes into this same store, so the sessions it stages for movies and series are
     * the ones applyVodCatalog later applies.
     */
    private val catalogStore = SyncCatalogStore(catalogSyncDao)
    private val stager = SyncManagerCatalogStager(catalogStore)
    /**
     * The wrappers take this manager, so the shared support and adaptive policy call back into its
     * public helpers; property initialisers run in declaration order, so each strategy below
     * already receives built support and a built fetcher.
     */
    private val xtreamSupport = SyncManagerXtreamSupport(
        XtreamAdaptiveSyncPolicy(ShouldRememberSequentialPreferenceFunction(this)),
        ShouldRememberSequentialReference(this),
        SanitizeThrowableMessageReference(this),
    )
    /**
     * One fetcher shared by the live, movie and series strategies.
     */
    private val xtreamFetcher = SyncManagerXtreamFetcher(xtreamSupport, xtreamApiService, XtreamFetcherSanitizeReference(this))
    private val liveStrategy = SyncManagerXtreamLiveStrategy(
        xtreamSupport,
        xtreamFetcher,
        XtreamLiveProgressReference(this),
        XtreamLiveSanitizeReference(this),
        XtreamLiveCategoryWarningReference(this),
        XtreamLiveFallbackWarningReference(this),
    )
    /**
     * The movie strategy stages its rows through the stager references and returns a result
     * carrying the session id, categories, completeness and counts that syncMovieSection reads.
     */
    private val movieStrategy = SyncManagerXtreamMovieStrategy(
        xtreamSupport,
        xtreamFetcher,
        xtreamApiService,
        xtreamApiService,
        XtreamMovieProgressReference(this),
        XtreamMovieSanitizeReference(this),
        XtreamMovieCategoryWarningReference(this),
        XtreamMovieFallbackWarningReference(this),
        XtreamMoviePagingWarningReference(this),
        XtreamMovieStageItemsReference(stager),
        XtreamMovieStageSequenceReference(stager),
    )
    /**
     * Built like the movie strategy, but staging through the stager's series functions;
     * syncSeriesSection applies its result.
     */
    private val seriesStrategy = SyncManagerXtreamSeriesStrategy(
        xtreamSupport,
        xtreamFetcher,
        xtreamApiService,
        xtreamApiService,
        XtreamSeriesProgressReference(this),
        XtreamSeriesSanitizeReference(this),
        XtreamSeriesCategoryWarningReference(this),
        XtreamSeriesFallbackWarningReference(this),
        XtreamSeriesPagingWarningReference(this),
        SeriesItemsStageReference(stager),
        SeriesSequenceStageReference(stager),
    )
    /**
     * Progress from the playlist importer goes through progress(), so it is also published as the
     * provider's Syncing state.
     */
    private val m3uImporter = SyncManagerM3uImporter(catalogStore, m3uParser, ProgressReference(this))
    /**
     * Guide imports report through the same progress() path.
     */
    private val epgImporter = SyncManagerEpgImporter(programDao, xmltvParser, ProgressFunction(this))

    fun syncStateForProvider(providerId: Long): Flow<SyncState> = SyncStateForProviderFlow(syncStates, providerId)

    /**
     * MutableStateFlow.update retries its compare-and-set, so two concurrent publishers for
     * different providers cannot drop each other's entries.
     */
    fun publishSyncState(providerId: Long, state: SyncState) {
        syncStates.update { it + (providerId to state) }
    }

    /**
     * A full sync of the provider (its password in plain text), as after a login or a refresh.
     * Sections synced less than 6 hours ago are skipped unless [forceFullSync]. With background
     * EPG, the guide follows in a SyncWorker.
     */
    suspend fun syncProvider(
        provider: Provider,
        forceFullSync: Boolean = false,
        onProgress: (String) -> Unit = {},
    ): Result<SyncOutcome> {
        // runTracked holds the lock only for the sync itself; scheduling the guide below happens
        // after it is released.
        val result = runTracked(provider) { syncProviderOutcome(this, provider, forceFullSync, onProgress) }
        // A sync with warnings still returns Result.Success, so a partial sync also schedules the
        // background guide.
        if (result is Result.Success && provider.epgSyncMode == ProviderEpgSyncMode.BACKGROUND) {
            try {
                SyncWorker.enqueueBackgroundEpgSync(context, provider.id)
            } catch (error: IllegalStateException) {
                // WorkManager is not set up in this process (no initializer ran).
                Log.w(TAG, "Background EPG not scheduled: ${error.message}")
            }
        }
        return result
    }

    /** Syncs a stored provider, or the active one when [providerId] is null (SyncWorker). */
    suspend fun syncStoredProvider(providerId: Long?, forceFullSync: Boolean): Result<SyncOutcome> {
        // With a null id, the first value of the active-provider flow is used.
        val entity = if (providerId != null) providerDao.getById(providerId) else providerDao.getActive().first()
        // The stored password is decrypted before syncing; with no entity, an error is returned
        // without taking the lock or publishing any state.
        val provider = entity?.let(::decrypted) ?: return Result.error("No provider to sync")
        return syncProvider(provider, forceFullSync)
    }

    /** The settings' repair of single sections; returns the combined state it also publishes. */
    suspend fun repairSections(
        providerId: Long,
        sections: List<SyncRepairSection>,
        onProgress: (String) -> Unit = {},
    ): SyncState {
        // For an unknown provider nothing is published and Idle is returned.
        val provider = providerDao.getById(providerId)?.let(::decrypted) ?: return SyncState.Idle
        val warnings = mutableListOf<String>()
        // Sections are repaired in list order; after each one, the warnings of a Partial state
        // then published for the provider are added to the combined list.
        for (section in sections) {
            runSectionRepair(section, this, provider, onProgress)
            (syncStates.value[providerId] as? SyncState.Partial)?.let { warnings += it.warnings }
        }
        // This combined state replaces whatever the last section published.
        val state = if (warnings.isEmpty()) SyncState.Success() else SyncState.Partial("Repair completed with warnings", warnings)
        publishSyncState(providerId, state)
        return state
    }

    /**
     * No freshness check here: the live section always runs, and a playlist import with only live
     * entries fetches no guide.
     */
    suspend fun syncLiveOnly(provider: Provider, onProgress: (String) -> Unit): Result<SyncOutcome> = runTracked(provider) {
        when (provider.type) {
            ProviderType.XTREAM_CODES -> SyncWarningCollector()
                .also { syncLiveSection(provider, onProgress, it, System.currentTimeMillis()) }.outcome()
            ProviderType.M3U -> importM3u(provider, includeLive = true, includeMovies = false, onProgress, upfrontEpg = false)
        }
    }

    /**
     * The guide sync is forced, so it runs even when the last guide is under six hours old; each
     * returned warning is recorded as a failure.
     */
    suspend fun syncEpgOnly(provider: Provider, onProgress: (String) -> Unit): Result<SyncOutcome> = runTracked(provider) {
        val metadata = syncMetadataRepository.getMetadata(provider.id) ?: SyncMetadata(provider.id)
        SyncWarningCollector().apply {
            syncProviderEpg(provider, metadata, System.currentTimeMillis(), true, onProgress).forEach(this::failure)
        }.outcome()
    }

    /**
     * Always runs the movie section, with a fresh API built for this call.
     */
    suspend fun syncMoviesOnly(provider: Provider, onProgress: (String) -> Unit): Result<SyncOutcome> = runTracked(provider) {
        when (provider.type) {
            ProviderType.XTREAM_CODES -> SyncWarningCollector()
                .also { syncMovieSection(provider, xtreamApi(provider), onProgress, it, System.currentTimeMillis()) }.outcome()
            ProviderType.M3U -> importM3u(provider, includeLive = false, includeMovies = true, onProgress, upfrontEpg = false)
        }
    }

    /** Playlists have no series section. */
    suspend fun syncSeriesOnly(provider: Provider, onProgress: (String) -> Unit): Result<SyncOutcome> = runTracked(provider) {
        // For a playlist an empty outcome still passes through runTracked, so the provider is
        // marked synced and its stages are cleared.
        when (provider.type) {
            ProviderType.XTREAM_CODES -> SyncWarningCollector()
                .also { syncSeriesSection(provider, xtreamApi(provider), onProgress, it, System.currentTimeMillis()) }.outcome()
            ProviderType.M3U -> SyncOutcome()
        }
    }

    /** Live TV, the guide when it is fetched upfront, movies, then series. */
    suspend fun syncXtream(provider: Provider, forceFullSync: Boolean, onProgress: (String) -> Unit): SyncOutcome {
        // One collector and one timestamp serve all sections, so every metadata time written by
        // this sync is the same now.
        val warnings = SyncWarningCollector()
        val now = System.currentTimeMillis()
        // The metadata is read once, so each section's due check uses the times as they were
        // before this sync began.
        val metadata = syncMetadataRepository.getMetadata(provider.id) ?: SyncMetadata(provider.id)
        val api = xtreamApi(provider)
        // Due when at least SECTION_REFRESH_MS has passed: with lastLiveSync 5 h ago the section
        // is skipped, at exactly 6 h it runs.
        if (forceFullSync || isDue(metadata.lastLiveSync, now)) syncLiveSection(provider, onProgress, warnings, now)
        // In background mode the guide is left to the worker that syncProvider schedules.
        if (provider.epgSyncMode == ProviderEpgSyncMode.UPFRONT) {
            syncProviderEpg(provider, metadata, now, forceFullSync, onProgress).forEach(warnings::failure)
        }
        if (forceFullSync || isDue(metadata.lastMovieSync, now)) syncMovieSection(provider, api, onProgress, warnings, now)
        if (forceFullSync || isDue(metadata.lastSeriesSync, now)) syncSeriesSection(provider, api, onProgress, warnings, now)
        return warnings.outcome()
    }

    /** Channels and movies of the playlist; its header's guide when the guide is fetched upfront. */
    suspend fun syncM3u(provider: Provider, forceFullSync: Boolean, onProgress: (String) -> Unit): SyncOutcome =
        importM3u(provider, includeLive = true, includeMovies = true, onProgress, provider.epgSyncMode == ProviderEpgSyncMode.UPFRONT)

    /**
     * Imports the provider's XMLTV guide (Xtream: xmltv.php; playlist: its header's url-tvg) unless
     * it is fresh and not [force]d. Returns warnings; an empty list means the guide was imported.
     */
    suspend fun syncProviderEpg(
        provider: Provider,
        metadata: SyncMetadata,
        now: Long,
        force: Boolean,
        onProgress: ((String) -> Unit)?,
    ): List<String> {
        // A fresh guide returns an empty list, which callers treat the same as a successful
        // import.
        if (!force && !isDue(metadata.lastEpgSync, now)) return emptyList()
        val warnings = mutableListOf<String>()
        // CancellationException is an Exception, so it is caught and rethrown first; otherwise
        // cancelling the coroutine would turn into an EPG warning.
        val url = try {
            when (provider.type) {
                ProviderType.XTREAM_CODES -> XtreamUrlFactory.buildXmltvUrl(provider.serverUrl, provider.username, provider.password)
                // For a playlist this downloads the playlist's first line; header warnings are
                // added to the list and the URL may be null.
                ProviderType.M3U -> playlistEpgUrl(provider, warnings)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            return listOf("EPG: ${syncErrorSanitizer.userMessage(error, "EPG sync failed")}")
        }
        // Header warnings come first; with no guide URL only those warnings are returned and
        // nothing is imported.
        return warnings + (url?.let { importEpg(provider, it, now, onProgress) }.orEmpty())
    }

    suspend fun updateSyncStatusMetadata(providerId: Long, status: String) {
        // Only the status field changes; the repository applies the copy to the stored metadata.
        syncMetadataRepository.update(providerId) { it.copy(lastSyncStatus = status) }
    }

    /** Publishes the message as the provider's Syncing state and passes it on. */
    fun progress(providerId: Long, onProgress: ((String) -> Unit)?, message: String) {
        // The state is published before the caller's callback runs.
        publishSyncState(providerId, SyncState.Syncing(message))
        onProgress?.invoke(message)
    }

    /**
     * A null throwable is reported as "no answer".
     */
    fun sanitizeThrowableMessage(throwable: Throwable?): String =
        throwable?.let(syncErrorSanitizer::throwableMessage) ?: "no answer"

    /** Network failures (timeouts, resets, 429 and 5xx answers) suggest a server overloaded by parallel requests. */
    fun shouldRememberSequentialPreference(throwable: Throwable): Boolean = throwable is IOException

    fun categoryFailureWarning(section: String, categoryName: String, error: Throwable): String =
        "$section: category \"$categoryName\" could not be loaded (${sanitizeThrowableMessage(error)})."

    /**
     * A null error stands for a full list that came back empty rather than one that failed.
     */
    fun fullCatalogFallbackWarning(section: String, error: Throwable?): String =
        if (error == null) "$section: the full list came back empty, so it was loaded in parts."
        else "$section: the full list failed (${sanitizeThrowableMessage(error)}), so it was loaded in parts."

    fun pagingFailureWarning(section: String, page: Int, error: Throwable): String =
        "$section: page $page could not be loaded (${sanitizeThrowableMessage(error)})."

    /** Runs one sync under the lock, publishing its states and recording its status. */
    private suspend fun runTracked(provider: Provider, block: suspend () -> SyncOutcome): Result<SyncOutcome> =
        withContext(Dispatchers.IO) {
            // The lock is taken inside the IO context, so the whole sync, including waiting, runs
            // off the calling dispatcher.
            syncMutex.withLock {
                val id = provider.id
                publishSyncState(id, SyncState.Syncing("Preparing sync..."))
                try {
                    // Stage rows left by an earlier interrupted run of this provider are removed
                    // before new sessions are staged.
                    catalogSyncDao.clearStages(id)
                    val outcome = block()
                    // outcome.partial picks the state; the same flag drives the metadata status
                    // and the provider status below.
                    publishSyncState(
                        id,
                        if (outcome.partial) SyncState.Partial("Sync completed with warnings", outcome.warnings) else SyncState.Success(),
                    )
                    updateSyncStatusMetadata(id, if (outcome.partial) "PARTIAL" else "SUCCESS")
                    // A completed sync, even a partial one, sets lastSyncedAt to the current time.
                    updateProvider(id, if (outcome.partial) ProviderStatus.PARTIAL else ProviderStatus.ACTIVE, synced = true)
                    Result.success(outcome)
                } catch (error: CancellationException) {
                    // Cancellation publishes Idle and writes no failure status; rethrowing lets
                    // withLock release the lock.
                    publishSyncState(id, SyncState.Idle)
                    throw error
                } catch (error: Exception) {
                    // The log gets the masked technical message, while the state and the result
                    // get the sentence meant for users.
                    Log.e(TAG, "Sync failed for provider $id: ${syncErrorSanitizer.throwableMessage(error)}")
                    val message = syncErrorSanitizer.userMessage(error, "Sync failed")
                    // A failure is published as Partial, so repairSections also collects its
                    // message as a warning.
                    publishSyncState(id, SyncState.Partial("Sync failed", listOf(message)))
                    updateSyncStatusMetadata(id, "FAILED")
                    updateProvider(id, ProviderStatus.ERROR, synced = false)
                    Result.error(message, error)
                }
            }
        }

    private suspend fun updateProvider(providerId: Long, status: ProviderStatus, synced: Boolean) {
        // If the provider row is gone, nothing is written.
        val entity = providerDao.getById(providerId) ?: return
        // A failed sync keeps the previous lastSyncedAt.
        providerDao.update(entity.copy(status = status, lastSyncedAt = if (synced) System.currentTimeMillis() else entity.lastSyncedAt))
    }

    /** An exception of one section becomes a failure warning; the other sections go on. */
    private suspend fun runSection(section: String, warnings: SyncWarningCollector, block: suspend () -> Unit) {
        try {
            // Cancellation is rethrown below so it is never recorded as a section warning.
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.w(TAG, "$section sync failed: ${syncErrorSanitizer.throwableMessage(error)}")
            // The failure line is prefixed with the section's name, for example "Movies: ...".
            warnings.failure("$section: ${syncErrorSanitizer.userMessage(error, "sync failed")}")
        }
    }

    private suspend fun syncLiveSection(provider: Provider, onProgress: (String) -> Unit, warnings: SyncWarningCollector, now: Long) =
        runSection("Live TV", warnings) {
            // With no snapshot the section ends here without touching rows or metadata, so
            // lastLiveSync keeps its old value and the section stays due.
            val snapshot = liveStrategy.loadLiveCatalog(provider, onProgress, warnings) ?: return@runSection
            // Each live sync stages into its own new session.
            val sessionId = catalogStore.newSessionId()
            // Channels are staged in chunks of STAGE_BATCH_SIZE: 1,234 channels go in as 500, 500
            // and 234.
            snapshot.channels.chunked(STAGE_BATCH_SIZE).forEach { catalogStore.stageChannels(sessionId, it) }
            // Categories are staged only when the snapshot has them; otherwise the replace call
            // receives null.
            snapshot.categories?.let { catalogStore.stageCategories(provider.id, sessionId, it) }
            catalogStore.replaceLiveCatalog(provider.id, sessionId, snapshot.categories)
            // liveCount is the number of channels in the snapshot.
            syncMetadataRepository.update(provider.id) { it.copy(lastLiveSync = now, liveCount = snapshot.channels.size) }
        }

    private suspend fun syncMovieSection(
        provider: Provider,
        api: XtreamProvider,
        onProgress: (String) -> Unit,
        warnings: SyncWarningCollector,
        now: Long,
    ) = runSection("Movies", warnings) {
        // Counting before the load isolates this section's warnings: 3 before and 5 after gives
        // movieWarningsCount 2.
        val warningsBefore = warnings.size
        val result = movieStrategy.loadMovies(provider, api, onProgress, warnings)
        // Without a result the existing movies stay in place and are only marked stale below.
        if (result != null) applyVodCatalog(provider.id, result, series = false)
        syncMetadataRepository.update(provider.id) { metadata ->
            val attempted = metadata.copy(lastMovieAttempt = now, movieWarningsCount = warnings.size - warningsBefore)
            if (result == null) {
                attempted.copy(movieCatalogStale = true)
            } else {
                // lastMovieSync is set for complete and incomplete loads alike, so an incomplete
                // catalogue is not retried for six hours; completeness only decides whether
                // lastMovieSuccess or lastMoviePartial moves.
                attempted.copy(
                    lastMovieSync = now,
                    lastMovieSuccess = if (result.complete) now else metadata.lastMovieSuccess,
                    lastMoviePartial = if (result.complete) metadata.lastMoviePartial else now,
                    movieCount = result.acceptedCount,
                    movieSyncMode = result.mode,
                    movieCatalogStale = false,
                )
            }
        }
    }

    private suspend fun syncSeriesSection(
        provider: Provider,
        api: XtreamProvider,
        onProgress: (String) -> Unit,
        warnings: SyncWarningCollector,
        now: Long,
    ) = runSection("Series", warnings) {
        // Without a result the existing series and their metadata are kept.
        val result = seriesStrategy.loadSeries(provider, api, onProgress, warnings) ?: return@runSection
        applyVodCatalog(provider.id, result, series = true)
        syncMetadataRepository.update(provider.id) { it.copy(lastSeriesSync = now, seriesCount = result.acceptedCount) }
    }

    /** A result with nothing staged means the provider has no such items: the section is emptied. */
    private suspend fun applyVodCatalog(providerId: Long, result: XtreamVodSyncResult, series: Boolean) {
        val sessionId = result.sessionId
        when {
            // With no session id nothing was staged, so a fresh empty session replaces the section
            // with no items.
            sessionId == null && series -> catalogStore.replaceSeriesCatalog(providerId, catalogStore.newSessionId(), emptyList())
            sessionId == null -> catalogStore.replaceMovieCatalog(providerId, catalogStore.newSessionId(), emptyList())
            series -> catalogStore.applyStagedSeriesCatalog(providerId, sessionId, result.categories)
            else -> catalogStore.applyStagedMovieCatalog(providerId, sessionId, result.categories)
        }
    }

    private suspend fun importM3u(
        provider: Provider,
        includeLive: Boolean,
        includeMovies: Boolean,
        onProgress: (String) -> Unit,
        upfrontEpg: Boolean,
    ): SyncOutcome {
        // Playlist warnings are recorded as notices and guide warnings as failures, both in this
        // collector.
        val warnings = SyncWarningCollector()
        val now = System.currentTimeMillis()
        progress(provider.id, onProgress, "Downloading playlist...")
        // One download feeds the whole import; the importer stages and applies the included
        // sections before returning.
        val stats = download(provider.serverUrl) { m3uImporter.importPlaylist(provider, it, includeLive, includeMovies, onProgress) }
        stats.warnings.forEach(warnings::notice)
        // Only included sections get a new time and count; the others keep their previous values.
        syncMetadataRepository.update(provider.id) { metadata ->
            metadata.copy(
                lastLiveSync = if (includeLive) now else metadata.lastLiveSync,
                liveCount = if (includeLive) stats.liveCount else metadata.liveCount,
                lastMovieSync = if (includeMovies) now else metadata.lastMovieSync,
                movieCount = if (includeMovies) stats.movieCount else metadata.movieCount,
            )
        }
        val epgUrl = stats.header.tvgUrl
        // The guide is imported only when it is fetched upfront and the header names one.
        if (upfrontEpg && epgUrl != null) importEpg(provider, epgUrl, now, onProgress).forEach(warnings::failure)
        return warnings.outcome()
    }

    /** The guide URL of the playlist's header, read from its first line. */
    private suspend fun playlistEpgUrl(provider: Provider, warnings: MutableList<String>): String? {
        // The holder starts with an empty header, so reading tvgUrl is valid even if the parser
        // never reaches the header.
        val header = Ref.ObjectRef<M3uParser.M3uHeader>().apply { element = M3uParser.M3uHeader() }
        // Only the first line is read and the response is then closed; an empty body becomes an
        // empty line.
        val firstLine = download(provider.serverUrl) { it.bufferedReader().readLine().orEmpty() }
        // The entry callback does nothing: only the header is wanted.
        m3uParser.parse(firstLine.byteInputStream(), PlaylistHeaderSanitizer(warnings, header)) {}
        return header.element.tvgUrl
    }

    private suspend fun importEpg(provider: Provider, url: String, now: Long, onProgress: ((String) -> Unit)?): List<String> =
        try {
            progress(provider.id, onProgress, "Downloading EPG...")
            // The count is written only after the whole guide has been read, so a failed import
            // leaves lastEpgSync unchanged and the guide stays due.
            val count = download(url) { epgImporter.importXmltv(provider.id, it, onProgress) }
            syncMetadataRepository.update(provider.id) { it.copy(lastEpgSync = now, epgCount = count) }
            emptyList()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.w(TAG, "EPG import failed for provider ${provider.id}: ${syncErrorSanitizer.throwableMessage(error)}")
            // A failure comes back as a warning instead of being thrown, so the sync around it
            // goes on.
            listOf("EPG: ${syncErrorSanitizer.userMessage(error, "EPG sync failed")}")
        }

    /**
     * The response is closed when use ends, so read must finish with the stream inside the block.
     */
    private suspend fun <T> download(url: String, read: suspend (InputStream) -> T): T = withContext(Dispatchers.IO) {
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body ?: throw IOException("Empty response")
            read(body.byteStream())
        }
    }

    /**
     * A new provider client is built for each call from the decrypted credentials.
     */
    private fun xtreamApi(provider: Provider) =
        XtreamProvider(provider.id, provider.serverUrl, provider.username, provider.password, xtreamApiService)

    /**
     * The password is decrypted when needed before mapping to the domain model.
     */
    private fun decrypted(entity: ProviderEntity): Provider =
        entity.copy(password = credentialCrypto.decryptIfNeeded(entity.password)).toDomain()

    /**
     * With SECTION_REFRESH_MS at 21,600,000, a lastSync of now minus 21,600,000 is already due.
     */
    private fun isDue(lastSync: Long, now: Long) = now - lastSync >= SECTION_REFRESH_MS

    private companion object {
        const val TAG = "SyncManager"
        /**
         * 500 channels per staging call.
         */
        const val STAGE_BATCH_SIZE = 500
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms.
         */
        const val SECTION_REFRESH_MS = 6 * 60 * 60 * 1000L
    }
}
