/*
 * Builds a provider's series catalogue in one staging session. It first tries the streamed full
 * list when fast sync is on, then falls back to pages, then to per-category requests. A shared set
 * of seen series ids, one fallback category collector and Ref boxes for the session id and
 * accepted count let each fallback build on the rows already staged. The returned result holds the
 * last mode tried, whether it completed and the category rows. It is null when the run is
 * incomplete and not one series was accepted.
 */
package com.landerel.data.sync

import android.util.Log
import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.data.remote.xtream.OkHttpXtreamApiService
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Series
import com.landerel.domain.model.VodSyncMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * Same tag as SyncManager, so these logs group with its output.
 */
internal const val XTREAM_SERIES_STRATEGY_TAG = "SyncManager"

/**
 * Stages a provider's series the way the movie strategy stages movies: the full get_series list
 * streamed in batches, else page by page, else category by category, all into one session.
 */
internal class SyncManagerXtreamSeriesStrategy(
    val xtreamSupport: SyncManagerXtreamSupport,
    val xtreamFetcher: SyncManagerXtreamFetcher,
    val xtreamCatalogApiService: OkHttpXtreamApiService,
    val xtreamCatalogHttpService: OkHttpXtreamApiService,
    private val progress: (Long, ((String) -> Unit)?, String) -> Unit,
    private val sanitizeThrowableMessage: (Throwable?) -> String,
    private val categoryFailureWarning: (String, String, Throwable) -> String,
    private val fullCatalogFallbackWarning: (String, Throwable?) -> String,
    private val pagingFailureWarning: (String, Int, Throwable) -> String,
    private val stageSeriesItems: suspend (Long, List<Series>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot,
    private val stageSeriesSequence: suspend (Long, Sequence<Series>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot,
    val fallbackStageBatchSize: Int = 500,
) {
    /** Null when no series list could be fetched (noted as a failure). */
    suspend fun loadSeries(
        provider: Provider,
        api: XtreamProvider,
        onProgress: ((String) -> Unit)?,
        warnings: SyncWarningCollector,
    ): XtreamVodSyncResult? {
        progress(provider.id, onProgress, "Downloading series categories...")
        // A failed category request only logs a warning and leaves the list null. The catalogue
        // can still load, but the category fallback becomes unavailable.
        val xtreamCategories = try {
            fetchSeriesCategoriesAttempt(provider)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so a stopped sync ends here rather than being logged as a
            // category failure.
            throw error
        } catch (error: Exception) {
            Log.w(XTREAM_SERIES_STRATEGY_TAG, "Series categories failed: ${sanitizeThrowableMessage(error)}")
            null
        }
        // Records categories seen during staging; they become the result's categories only if the
        // server list is null.
        val fallbackCollector = FallbackCategoryCollector(provider.id, ContentType.SERIES)
        val seenSeriesIds = HashSet<Long>()
        // Mutable boxes shared with helpers, so a session id created by an early batch is reused
        // by all later batches and paths.
        val stagedSessionId = Ref.ObjectRef<Long?>()
        val acceptedCount = Ref.IntRef()
        // Raw items received by the full download, counted before any filtering; zero makes the
        // full list suspect when categories exist.
        val streamedRawCount = Ref.IntRef()

        var fullError: Throwable? = null
        // When fast sync is off, nothing is attempted here, fullError stays null and paging
        // follows without a notice.
        if (provider.xtreamFastSyncEnabled) {
            progress(provider.id, onProgress, "Downloading series...")
            try {
                // Starts with an empty raw batch and the shared state. Any failure other than
                // cancellation is kept for the fallback warnings.
                loadXtreamSeriesFullAttempt(
                    provider, ArrayList(), streamedRawCount, api, seenSeriesIds, fallbackCollector, stagedSessionId, acceptedCount,
                )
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
        // Example: fast sync on, no error, 0 raw items and 5 categories makes fullLoaded false, so
        // pages are tried next. With null categories, the empty full list is accepted.
        if (!fullLoaded) {
            if (provider.xtreamFastSyncEnabled) warnings.notice(fullCatalogFallbackWarning(SECTION, fullError))
            // The session id is read at each call, so every page or category batch joins the same
            // session. loadPagedCatalog stops once a batch returns 0 accepted.
            val stageList: suspend (List<Series>) -> Int = { series ->
                stageSeriesItems(provider.id, series, seenSeriesIds, fallbackCollector, stagedSessionId.element)
                    .record(seenSeriesIds, stagedSessionId, acceptedCount)
            }
            progress(provider.id, onProgress, "Downloading series page by page...")
            mode = VodSyncMode.PAGED
            // coroutineScope gives fetchPageOutcomes a scope for its work and returns only after
            // all of it has finished, before the window's outcomes are staged.
            val pagedComplete = xtreamSupport.loadPagedCatalog(
                SECTION,
                warnings,
                pagingFailureWarning,
                { window -> coroutineScope { fetchPageOutcomes(this@SyncManagerXtreamSeriesStrategy, window, provider, api) } },
                stageList,
            )
            // Paging stopped on an error. The pages already staged stay, and seenSeriesIds keeps
            // the category pass from staging them twice.
            if (!pagedComplete) {
                if (xtreamCategories.isNullOrEmpty()) {
                    // fullError is null when fast sync was off, so the message then has no cause
                    // from a full attempt.
                    warnings.failure("Series could not be loaded: ${sanitizeThrowableMessage(fullError)}")
                    complete = false
                } else {
                    progress(provider.id, onProgress, "Downloading series by category...")
                    mode = VodSyncMode.CATEGORY
                    // The run's completeness is now whatever the category pass reports.
                    complete = loadByCategory(provider, api, xtreamCategories, warnings, stageList)
                }
            }
        }
        // The result is null only when the run is incomplete and nothing was accepted. A partial
        // import with rows is returned as incomplete.
        if (!complete && acceptedCount.element == 0) return null
        // An empty but non-null server category list gives no category rows; only a null list uses
        // the collected fallback categories.
        return XtreamVodSyncResult(
            sessionId = stagedSessionId.element,
            categories = xtreamCategories?.let { xtreamSupport.categoryEntities(provider.id, ContentType.SERIES, it) }
                ?: fallbackCollector.entities(),
            acceptedCount = acceptedCount.element,
            mode = mode,
            complete = complete,
        )
    }

    /** Stages the raw batch and empties it. */
    suspend fun flushRawBatch(
        seriesItems: ArrayList<XtreamSeriesItem>,
        provider: Provider,
        api: XtreamProvider,
        seenSeriesIds: HashSet<Long>,
        fallbackCollector: FallbackCategoryCollector,
        stagedSessionId: Ref.ObjectRef<Long?>,
        acceptedCount: Ref.IntRef,
    ) {
        // An empty list returns without calling the stager.
        if (seriesItems.isEmpty()) return
        // Series items are mapped lazily while the stager reads the sequence, with the session id
        // current at this call.
        val snapshot = stageSeriesSequence(
            provider.id, seriesItems.asSequence().map(api::mapSeries), seenSeriesIds, fallbackCollector, stagedSessionId.element,
        )
        // Clearing waits until staging returns because the sequence reads this list lazily.
        // Afterwards the caller's list is ready for the next batch.
        seriesItems.clear()
        snapshot.record(seenSeriesIds, stagedSessionId, acceptedCount)
    }

    /**
     * Runs every category fetch concurrently via fetchCategoryOutcomes and stages the results in
     * category order. One failure makes it return false.
     */
    private suspend fun loadByCategory(
        provider: Provider,
        api: XtreamProvider,
        categories: List<XtreamCategory>,
        warnings: SyncWarningCollector,
        stageList: suspend (List<Series>) -> Int,
    ): Boolean {
        var complete = true
        val outcomes = xtreamSupport.fetchCategoryOutcomes(categories) { category ->
            xtreamFetcher.fetchSeriesCategoryAttempt(provider, category).map(api::mapSeries)
        }
        // A successful category's items carry its name before staging. stageList's accepted count
        // is not used here.
        for (outcome in outcomes) when (outcome) {
            is CategoryFetchOutcome.Success -> stageList(outcome.items.map { it.copy(categoryName = outcome.categoryName) })
            is CategoryFetchOutcome.Failure -> {
                // Each failed category is recorded as a failure and makes the pass incomplete,
                // while the remaining categories are still staged.
                warnings.failure(categoryFailureWarning(SECTION, outcome.categoryName, outcome.error))
                complete = false
            }
            is CategoryFetchOutcome.Empty -> Unit
        }
        // Categories that came back empty do not affect this value.
        return complete
    }

    private companion object {
        /**
         * SECTION labels series in the fallback, paging and category warnings.
         */
        const val SECTION = "Series"
    }
}
