/*
 * Builds a provider's movie catalogue in one staging session by trying up to three sources in
 * turn: a streamed full list when fast sync is on, then numbered pages, then one request per
 * category. Every path shares one set of seen stream ids, one fallback category collector and
 * mutable holders for the session id and accepted count. Later paths therefore add to what earlier
 * ones staged instead of starting over. The result reports the mode of the last path tried and
 * whether it finished. It is null when the run is incomplete and nothing was staged.
 */
package com.landerel.data.sync

import android.util.Log
import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.OkHttpXtreamApiService
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Provider
import com.landerel.domain.model.VodSyncMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException

/**
 * Log tag for the Xtream movie strategy. It reuses the SyncManager tag instead of a name of its
 * own.
 */
internal const val XTREAM_MOVIE_STRATEGY_TAG = "SyncManager"

/**
 * Stages a provider's movies: the full get_vod_streams list streamed in batches; when it fails
 * (or fast sync is off), page by page; when paging fails, category by category. Every path stages
 * into one session and skips ids already staged.
 */
internal class SyncManagerXtreamMovieStrategy(
    val xtreamSupport: SyncManagerXtreamSupport,
    val xtreamFetcher: SyncManagerXtreamFetcher,
    val xtreamCatalogApiService: OkHttpXtreamApiService,
    val xtreamCatalogHttpService: OkHttpXtreamApiService,
    private val progress: (Long, ((String) -> Unit)?, String) -> Unit,
    private val sanitizeThrowableMessage: (Throwable?) -> String,
    private val categoryFailureWarning: (String, String, Throwable) -> String,
    private val fullCatalogFallbackWarning: (String, Throwable?) -> String,
    private val pagingFailureWarning: (String, Int, Throwable) -> String,
    private val stageMovieItems: suspend (Long, List<Movie>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot,
    private val stageMovieSequence: suspend (Long, Sequence<Movie>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot,
    val fallbackStageBatchSize: Int = 500,
) {
    /** Null when no movie list could be fetched (noted as a failure). */
    suspend fun loadMovies(
        provider: Provider,
        api: XtreamProvider,
        onProgress: ((String) -> Unit)?,
        warnings: SyncWarningCollector,
    ): XtreamVodSyncResult? {
        progress(provider.id, onProgress, "Downloading movie categories...")
        // If the category fetch fails, the error is only logged and the category list stays null.
        // A null list lets an empty full list count as loaded, and it rules out the category path
        // later.
        val xtreamCategories = try {
            retryVodCategories(provider)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the sync can stop; only other exceptions become a null
            // category list.
            throw error
        } catch (error: Exception) {
            Log.w(XTREAM_MOVIE_STRATEGY_TAG, "Movie categories failed: ${sanitizeThrowableMessage(error)}")
            null
        }
        // Collects the categories met while staging; its entities are used only when the server's
        // category list is null.
        val fallbackCollector = FallbackCategoryCollector(provider.id, ContentType.MOVIE)
        val seenStreamIds = HashSet<Long>()
        // These Ref boxes are handed to helpers by reference. A session id set by one staged
        // batch, and the running counts, carry over to every later batch and path.
        val stagedSessionId = Ref.ObjectRef<Long?>()
        val acceptedCount = Ref.IntRef()
        // Counts raw streams received by the full download before any id filtering; it decides
        // whether an empty full list is believed.
        val streamedRawCount = Ref.IntRef()

        var fullError: Throwable? = null
        // When fast sync is off this block is skipped, so fullLoaded is false and paging starts
        // without a fallback notice.
        if (provider.xtreamFastSyncEnabled) {
            progress(provider.id, onProgress, "Downloading movies...")
            try {
                // A fresh raw batch list goes in with the shared state. Any failure other than
                // cancellation is kept in fullError for the warnings below.
                RetryXtreamCatalogStreams(
                    this, provider, ArrayList(), streamedRawCount, api, seenStreamIds, fallbackCollector, stagedSessionId, acceptedCount,
                )()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                fullError = error
            }
        }
        // An empty full list beside a non-empty category list is not believed either.
        val fullLoaded = provider.xtreamFastSyncEnabled && fullError == null &&
            (streamedRawCount.element > 0 || xtreamCategories.isNullOrEmpty())
        var mode = VodSyncMode.FULL
        var complete = true
        // Example: fast sync on, no error, 0 raw streams and 12 categories gives fullLoaded false,
        // so paging runs. The same 0 streams with a null category list are accepted as an empty
        // catalogue.
        if (!fullLoaded) {
            if (provider.xtreamFastSyncEnabled) warnings.notice(fullCatalogFallbackWarning(SECTION, fullError))
            // Reads stagedSessionId.element on each call, so each batch uses whatever session id
            // the previous one left. loadPagedCatalog treats the returned Int as the accepted
            // count and stops paging at 0.
            val stageList: suspend (List<Movie>) -> Int = { movies ->
                stageMovieItems(provider.id, movies, seenStreamIds, fallbackCollector, stagedSessionId.element)
                    .record(seenStreamIds, stagedSessionId, acceptedCount)
            }
            progress(provider.id, onProgress, "Downloading movies page by page...")
            mode = VodSyncMode.PAGED
            val pagedComplete = xtreamSupport.loadPagedCatalog(
                SECTION, warnings, pagingFailureWarning, { window -> loadMoviePages(window, provider, api) }, stageList,
            )
            // Paging failed partway. Pages already staged stay in the session, and the category
            // pass skips their ids through seenStreamIds.
            if (!pagedComplete) {
                if (xtreamCategories.isNullOrEmpty()) {
                    // fullError is null here when fast sync was off, so no cause from a full
                    // attempt reaches the message.
                    warnings.failure("Movies could not be loaded: ${sanitizeThrowableMessage(fullError)}")
                    complete = false
                } else {
                    progress(provider.id, onProgress, "Downloading movies by category...")
                    mode = VodSyncMode.CATEGORY
                    // From here, completeness depends only on whether every category fetch
                    // succeeded.
                    complete = loadByCategory(provider, api, xtreamCategories, warnings, stageList)
                }
            }
        }
        // A partial run that staged at least one movie is still returned, with complete set to
        // false, rather than null.
        if (!complete && acceptedCount.element == 0) return null
        // Categories come from the server list whenever it was fetched, even if it is empty. Only
        // a null list falls back to the collected ones.
        return XtreamVodSyncResult(
            sessionId = stagedSessionId.element,
            categories = xtreamCategories?.let { xtreamSupport.categoryEntities(provider.id, ContentType.MOVIE, it) }
                ?: fallbackCollector.entities(),
            acceptedCount = acceptedCount.element,
            mode = mode,
            complete = complete,
        )
    }

    /** Stages the raw batch and empties it. */
    suspend fun flushRawBatch(
        rawBatch: ArrayList<XtreamStream>,
        provider: Provider,
        api: XtreamProvider,
        seenStreamIds: HashSet<Long>,
        fallbackCollector: FallbackCategoryCollector,
        stagedSessionId: Ref.ObjectRef<Long?>,
        acceptedCount: Ref.IntRef,
    ) {
        // An empty batch returns early, without a staging call.
        if (rawBatch.isEmpty()) return
        // Streams are mapped to movies lazily, as staging reads the sequence, and tagged with the
        // current session id.
        val snapshot = stageMovieSequence(
            provider.id, rawBatch.asSequence().map(api::mapMovie), seenStreamIds, fallbackCollector, stagedSessionId.element,
        )
        // The list is cleared only after staging returns, because the lazy sequence reads from it.
        // The caller's list is then empty for the next batch.
        rawBatch.clear()
        snapshot.record(seenStreamIds, stagedSessionId, acceptedCount)
    }

    /**
     * Fetches all categories concurrently through fetchCategoryOutcomes, then stages each success
     * in category order. It returns false if any category failed.
     */
    private suspend fun loadByCategory(
        provider: Provider,
        api: XtreamProvider,
        categories: List<XtreamCategory>,
        warnings: SyncWarningCollector,
        stageList: suspend (List<Movie>) -> Int,
    ): Boolean {
        var complete = true
        val outcomes = xtreamSupport.fetchCategoryOutcomes(categories) { category ->
            MovieCategoryAttempt(xtreamFetcher, provider, category)().map(api::mapMovie)
        }
        // Each success is restamped with its category name. The count that stageList returns is
        // ignored here.
        for (outcome in outcomes) when (outcome) {
            is CategoryFetchOutcome.Success -> stageList(outcome.items.map { it.copy(categoryName = outcome.categoryName) })
            is CategoryFetchOutcome.Failure -> {
                // A failed category adds a failure warning and marks the result incomplete, but
                // the loop goes on to stage the rest.
                warnings.failure(categoryFailureWarning(SECTION, outcome.categoryName, outcome.error))
                complete = false
            }
            is CategoryFetchOutcome.Empty -> Unit
        }
        // An empty category neither fails nor stages anything, so it leaves complete unchanged.
        return complete
    }

    private companion object {
        /**
         * SECTION names this catalogue in the fallback, paging and category warnings.
         */
        const val SECTION = "Movies"
    }
}
