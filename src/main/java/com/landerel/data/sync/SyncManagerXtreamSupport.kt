package com.landerel.data.sync

import android.util.Log
import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.util.AdultContentClassifier
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

internal const val XTREAM_SUPPORT_TAG = "SyncManager"

/**
 * Rethrows the Error's own exception if set; a Loading state also throws.
 */
fun <T> Result<T>.getOrThrow(resourceName: String): T {
    return when (this) {
        is Result.Success -> data
        is Result.Error -> throw exception ?: IllegalStateException("Failed to fetch $resourceName: $message")
        is Result.Loading -> throw Exception("Unexpected loading state for $resourceName")
    }
}

/**
 * What the Xtream fetcher and strategies share: requests under the adaptive policy, retries of
 * transient failures, and the paged and per-category loops of the fallbacks.
 */
internal class SyncManagerXtreamSupport(
    private val adaptiveSyncPolicy: XtreamAdaptiveSyncPolicy,
    private val shouldRememberSequentialPreference: (Throwable) -> Boolean,
    private val sanitizeThrowableMessage: (Throwable?) -> String,
) {
    /** Runs one request under the stage's permit; a failure may switch the provider to sequential. */
    suspend fun <T> executeXtreamRequest(
        providerId: Long,
        stage: XtreamAdaptiveSyncPolicy.Stage,
        block: suspend () -> T,
    ): T = try {
        adaptiveSyncPolicy.withPermit(providerId, stage, block)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        adaptiveSyncPolicy.recordFailure(providerId, error)
        Log.w(XTREAM_SUPPORT_TAG, "Xtream ${stage.name} request failed: ${sanitizeThrowableMessage(error)}")
        throw error
    }

    /** Repeats the operation after a transient failure (network, timeout, 429/5xx), up to 3 tries. */
    suspend fun <T> retryXtreamCatalogTransient(providerId: Long, operation: suspend () -> T): T {
        var attempt = 1
        while (true) {
            try {
                return operation()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (attempt >= MAX_ATTEMPTS || !shouldRememberSequentialPreference(error)) throw error
                Log.i(XTREAM_SUPPORT_TAG, "Retrying catalogue request of provider $providerId (attempt ${attempt + 1})")
                delay(RETRY_DELAY_MS * attempt)
                attempt++
            }
        }
    }

    /** The provider's categories as rows; a category whose id is not a number is left out. */
    fun categoryEntities(providerId: Long, type: ContentType, categories: List<XtreamCategory>): List<CategoryEntity> =
        categories.mapNotNull { category ->
            val id = category.categoryId.trim().toLongOrNull() ?: return@mapNotNull null
            val name = category.categoryName.trim().ifEmpty { "Category $id" }
            CategoryEntity(
                categoryId = id,
                name = name,
                parentId = category.parentId.toLong(),
                type = type,
                providerId = providerId,
                isAdult = category.isAdult == true || AdultContentClassifier.isAdultCategoryName(name),
            )
        }

    /** Fetches every category at once (the CATEGORY stage bounds them); results keep category order. */
    suspend fun <T> fetchCategoryOutcomes(
        categories: List<XtreamCategory>,
        fetch: suspend (XtreamCategory) -> List<T>,
    ): List<CategoryFetchOutcome<T>> = coroutineScope {
        categories.map { category ->
            async {
                val name = category.categoryName.ifBlank { "Category ${category.categoryId}" }
                try {
                    val items = fetch(category)
                    if (items.isEmpty()) CategoryFetchOutcome.Empty(name) else CategoryFetchOutcome.Success(name, items)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    CategoryFetchOutcome.Failure(name, error)
                }
            }
        }.awaitAll()
    }

    /**
     * Loads pages window by window and stages each in page order. Stops after a short page or a
     * page that adds nothing new (a server that ignores paging answers the same list again).
     * Returns false when a page failed; the failure is noted as a paging warning.
     */
    suspend fun <T> loadPagedCatalog(
        section: String,
        warnings: SyncWarningCollector,
        pagingFailureWarning: (String, Int, Throwable) -> String,
        loadWindow: suspend (List<Int>) -> List<TimedPageOutcome<T>>,
        stage: suspend (List<T>) -> Int,
    ): Boolean {
        var firstPage = 1
        while (true) {
            val window = (firstPage until firstPage + XtreamAdaptiveSyncPolicy.Stage.PAGED.parallelism).toList()
            for (outcome in loadWindow(window).sortedWith(PageOutcomeComparator())) {
                val error = outcome.error
                if (error != null) {
                    warnings.notice(pagingFailureWarning(section, outcome.page, error))
                    return false
                }
                val accepted = stage(outcome.items)
                if (outcome.items.size < SyncManagerXtreamFetcher.PAGE_SIZE || accepted == 0) return true
            }
            firstPage += window.size
        }
    }

    private companion object {
        const val MAX_ATTEMPTS = 3
        const val RETRY_DELAY_MS = 200L
    }
}
