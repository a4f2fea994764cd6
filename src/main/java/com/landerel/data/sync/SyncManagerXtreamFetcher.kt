/*
 * Builds the paged and per-category Xtream catalogue requests and turns each page load into a
 * timed outcome. A page outcome calls the matching attempt extension, which retries transient
 * failures around the staged request, and then maps the raw items into movies or series with the
 * given XtreamProvider. Any failure other than cancellation is logged and returned inside the
 * outcome with an empty list, so one bad page never aborts the caller's loop.
 */
package com.landerel.data.sync

import android.util.Log
import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.OkHttpXtreamApiService
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Series
import kotlinx.coroutines.CancellationException

private const val XTREAM_FETCHER_TAG = "SyncManager"

/**
 * The requests of the paged and per-category fallbacks, each retried and run under its stage.
 */
internal class SyncManagerXtreamFetcher(
    val xtreamSupport: SyncManagerXtreamSupport,
    val xtreamCatalogApiService: OkHttpXtreamApiService,
    private val sanitizeThrowableMessage: (Throwable?) -> String,
) {
    /** Pages count from 1; limit is the page size. */
    fun paginationParamsForPage(page: Int): Map<String, String> =
        mapOf("page" to page.toString(), "limit" to PAGE_SIZE.toString())

    suspend fun fetchMoviePageStage(provider: Provider, page: Int): List<XtreamStream> =
        MoviePageAttempt(this, provider, page)()

    /**
     * The mapping runs inside the timed load, so a mapping exception also becomes a failed
     * outcome, and the recorded time includes every retry.
     */
    suspend fun fetchMoviePageOutcome(provider: Provider, api: XtreamProvider, page: Int): TimedPageOutcome<Movie> =
        timedPageOutcome(page) { fetchMoviePageAttempt(provider, page).map(api::mapMovie) }

    suspend fun fetchSeriesPageOutcome(provider: Provider, api: XtreamProvider, page: Int): TimedPageOutcome<Series> =
        timedPageOutcome(page) { fetchSeriesPageAttempt(provider, page).map(api::mapSeries) }

    /** A failed page becomes an outcome with its error, so the other pages of its window still count. */
    private suspend fun <T> timedPageOutcome(page: Int, load: suspend () -> List<T>): TimedPageOutcome<T> {
        val started = System.currentTimeMillis()
        return try {
            TimedPageOutcome(page, load(), null, System.currentTimeMillis() - started)
        } catch (error: CancellationException) {
            // Cancellation is rethrown rather than caught by the next clause, so a cancelled sync
            // stops instead of reporting a failed page.
            throw error
        } catch (error: Exception) {
            Log.w(XTREAM_FETCHER_TAG, "Catalogue page $page failed: ${sanitizeThrowableMessage(error)}")
            // The elapsed time is still recorded for a failed page.
            TimedPageOutcome(page, emptyList(), error, System.currentTimeMillis() - started)
        }
    }

    companion object {
        /**
         * Sent as the limit value in every paged request.
         */
        const val PAGE_SIZE = 500
    }
}
