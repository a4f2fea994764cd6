/*
 * Builds the live TV snapshot in a fixed order. Categories are requested first because their
 * id-to-name map names each channel, and because their list is what the per-category fallback
 * walks when the full channel list fails. Channels are deduplicated, converted to entities and
 * sorted by number. If the categories request failed, a FallbackCategoryCollector builds the
 * category list from the ids that the channels carry. Failures go to the warning collector, and
 * null is returned when no channels could be obtained.
 */
package com.landerel.data.sync

import android.util.Log
import com.landerel.data.local.entity.ChannelEntity
import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.data.util.AdultContentClassifier
import com.landerel.data.util.UrlSecurityPolicy
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import kotlinx.coroutines.CancellationException

private const val XTREAM_LIVE_STRATEGY_TAG = "SyncManager"

/**
 * Loads a provider's live channels: the full get_live_streams list, or category by category when
 * the full list fails. Categories come from get_live_categories, or from the channels' category
 * ids when that list fails.
 */
internal class SyncManagerXtreamLiveStrategy(
    private val xtreamSupport: SyncManagerXtreamSupport,
    private val xtreamFetcher: SyncManagerXtreamFetcher,
    private val progress: (Long, ((String) -> Unit)?, String) -> Unit,
    private val sanitizeThrowableMessage: (Throwable?) -> String,
    private val categoryFailureWarning: (String, String, Throwable) -> String,
    private val fullCatalogFallbackWarning: (String, Throwable?) -> String,
) {
    /** Null when no channel list could be fetched (noted as a failure). */
    suspend fun loadLiveCatalog(
        provider: Provider,
        onProgress: ((String) -> Unit)?,
        warnings: SyncWarningCollector,
    ): LiveCatalogSnapshot? {
        progress(provider.id, onProgress, "Downloading live categories...")
        val xtreamCategories = try {
            // The categories use the LIGHTWEIGHT stage with no retry wrapper, and a failure here
            // only drops the names and the category list.
            xtreamSupport.executeXtreamRequest(provider.id, XtreamAdaptiveSyncPolicy.Stage.LIGHTWEIGHT) {
                xtreamFetcher.xtreamCatalogApiService.getLiveCategories(playerApiUrl(provider, "get_live_categories"))
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.w(XTREAM_LIVE_STRATEGY_TAG, "Live categories failed: ${sanitizeThrowableMessage(error)}")
            null
        }
        // Stays null when the request failed, which later makes the snapshot use the categories
        // collected from the channels.
        val categories = xtreamCategories?.let { xtreamSupport.categoryEntities(provider.id, ContentType.LIVE, it) }
        val categoryNames = categories.orEmpty().associate { it.categoryId to it.name }

        progress(provider.id, onProgress, "Downloading live channels...")
        val streams = try {
            // The full list is retried on transient errors, and each attempt runs under the HEAVY
            // stage.
            xtreamSupport.retryXtreamCatalogTransient(provider.id) {
                xtreamSupport.executeXtreamRequest(provider.id, XtreamAdaptiveSyncPolicy.Stage.HEAVY) {
                    xtreamFetcher.xtreamCatalogApiService.getLiveStreams(playerApiUrl(provider, "get_live_streams"))
                }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // With no category list, or an empty one, there is nothing to fetch category by
            // category, so the whole section is recorded as failed.
            if (xtreamCategories.isNullOrEmpty()) {
                warnings.failure("Live TV could not be loaded: ${sanitizeThrowableMessage(error)}")
                return null
            }
            warnings.notice(fullCatalogFallbackWarning(SECTION, error))
            progress(provider.id, onProgress, "Downloading live channels by category...")
            val outcomes = xtreamSupport.fetchCategoryOutcomes(xtreamCategories) { category ->
                LiveCategoryAttempt(xtreamFetcher, provider, category)()
            }
            val fetched = outcomes.flatMap { outcome ->
                when (outcome) {
                    is CategoryFetchOutcome.Success -> outcome.items
                    is CategoryFetchOutcome.Failure -> {
                        // Each failed category gets its own warning, and its channels are left out
                        // while the other categories still count.
                        warnings.failure(categoryFailureWarning(SECTION, outcome.categoryName, outcome.error))
                        emptyList()
                    }
                    is CategoryFetchOutcome.Empty -> emptyList()
                }
            }
            // Returns null only when every category failed. For example, 3 failures give null,
            // while 2 failures and 1 empty result keep an empty channel list.
            if (outcomes.none { it !is CategoryFetchOutcome.Failure }) return null
            // The per-category items become the value of streams, so both paths share the
            // conversion below.
            fetched
        }

        val fallbackCollector = FallbackCategoryCollector(provider.id, ContentType.LIVE)
        // distinctBy keeps the first stream for each streamId, so a channel returned twice appears
        // once.
        val channels = streams.distinctBy { it.streamId }.map { stream ->
            val categoryId = stream.categoryId?.trim()?.toLongOrNull()
            // Every channel's category id and adult flag are recorded, but the collector's
            // entities are used only when the categories request failed.
            fallbackCollector.record(categoryId, null, stream.isAdult == true)
            // When the category list is missing, the name map is empty, so the category name and
            // group title are null.
            stream.toChannel(provider, categoryId, categoryId?.let(categoryNames::get))
        }
        return LiveCatalogSnapshot(
            categories = categories ?: fallbackCollector.entities().sortedWith(CategoryIdComparator()),
            channels = channels.sortedWith(ChannelNumberComparator()),
        )
    }

    /**
     * Maps one stream to a channel row. The logo passes through the asset URL sanitizer, a blank
     * EPG id becomes null, catchup is on only when tv_archive equals 1, and a channel is adult
     * when the stream says so or its category name is classified as adult.
     */
    private fun XtreamStream.toChannel(provider: Provider, categoryId: Long?, categoryName: String?) = ChannelEntity(
        providerId = provider.id,
        streamId = streamId,
        name = name,
        logo = UrlSecurityPolicy.sanitizeImportedAssetUrl(streamIcon),
        groupTitle = categoryName,
        categoryId = categoryId,
        categoryName = categoryName,
        streamUrl = XtreamUrlFactory.buildStreamUrl(
            provider.serverUrl, provider.username, provider.password, ContentType.LIVE, streamId, null,
        ),
        epgChannelId = epgChannelId?.trim()?.takeIf { it.isNotEmpty() },
        number = num,
        catchupEnabled = tvArchive == 1,
        catchupDays = tvArchiveDuration,
        isAdult = isAdult == true || categoryName?.let(AdultContentClassifier::isAdultCategoryName) == true,
    )

    /**
     * Builds a player API URL for an action with no extra parameters, as used for both live
     * requests.
     */
    private fun playerApiUrl(provider: Provider, action: String) =
        XtreamUrlFactory.buildPlayerApiUrl(provider.serverUrl, provider.username, provider.password, action)

    private companion object {
        const val SECTION = "Live TV"
    }
}
