package com.landerel.data.repository

import com.landerel.data.local.dao.CategoryDao
import com.landerel.data.local.dao.FavoriteDao
import com.landerel.data.local.dao.PlaybackHistoryDao
import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.local.dao.SeriesCategoryHydrationDao
import com.landerel.data.local.dao.SeriesDao
import com.landerel.data.local.entity.ProviderEntity
import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.local.entity.SeriesCategoryHydrationEntity
import com.landerel.data.local.entity.SeriesEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy
import com.landerel.domain.model.PagedResult
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Result
import com.landerel.domain.model.Season
import com.landerel.domain.model.Series
import com.landerel.domain.repository.SeriesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** Longest wait for one category's series list from the server. */
private const val SERIES_CATEGORY_TIMEOUT_MS = 30_000L

@Singleton
@OptIn(ExperimentalCoroutinesApi::class)
class SeriesRepositoryImpl @Inject constructor(
    internal val seriesDao: SeriesDao,
    internal val favoriteDao: FavoriteDao,
    internal val playbackHistoryDao: PlaybackHistoryDao,
    internal val providerDao: ProviderDao,
    private val categoryDao: CategoryDao,
    private val seriesCategoryHydrationDao: SeriesCategoryHydrationDao,
    private val preferencesRepository: PreferencesRepository,
    private val providerRepository: ProviderRepositoryImpl
) : SeriesRepository {

    /** "providerId:categoryId" of the Xtream categories hydrated (or being hydrated) in this run. */
    internal val loadedXtreamCategories: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val hydrationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val parentalLevel: Flow<Int> get() = preferencesRepository.parentalControlLevel

    override fun getSeries(providerId: Long): Flow<List<Series>> =
        SeriesMapFlow(combine(seriesDao.getByProvider(providerId), parentalLevel, SeriesFilter()))

    override fun getSeriesByIds(ids: List<Long>): Flow<List<Series>> =
        SeriesByIdsFlow(combine(seriesDao.getByIds(ids), parentalLevel, ::seriesByIdsFilter))

    override fun getCategories(providerId: Long): Flow<List<Category>> =
        combine(categoryDao.getByType(providerId, ContentType.SERIES), parentalLevel) { entities, level ->
            entities.categoriesForLevel(level)
        }

    override fun getCategoryItemCounts(providerId: Long): Flow<Map<Long, Int>> =
        CategoryItemCountsFlow(seriesDao.getCategoryCounts(providerId))

    /** At "Hide locked content" the protected titles are left out of the count. */
    override fun getLibraryCount(providerId: Long): Flow<Int> = parentalLevel.flatMapLatest { level ->
        if (level == 2) seriesDao.getCountUnprotected(providerId) else seriesDao.getCount(providerId)
    }

    override fun getCategoryPreviewRows(
        providerId: Long,
        categoryIds: List<Long>,
        limitPerCategory: Int
    ): Flow<Map<Long, List<Series>>> =
        combine(categoryDao.getByType(providerId, ContentType.SERIES), parentalLevel) { categories, level ->
            filterCategoryPreview(categories, level, categoryIds)
        }.transformLatest { selection ->
            emitCategoryPreviewRows(selection, this@SeriesRepositoryImpl, providerId, limitPerCategory)
        }

    override fun getTopRatedPreview(providerId: Long, limit: Int): Flow<List<Series>> {
        val filter = TopRatedPreviewFilter()
        return TopRatedPreviewFlow(combine(seriesDao.getTopRated(providerId, limit), parentalLevel) { entities, level ->
            filter(entities, level)
        })
    }

    override fun getFreshPreview(providerId: Long, limit: Int): Flow<List<Series>> =
        SeriesFreshPreviewFlow(combine(seriesDao.getFresh(providerId, limit), parentalLevel, SeriesFreshPreviewFilter()))

    override fun searchSeries(providerId: Long, query: String): Flow<List<Series>> {
        val trimmed = query.trim()
        val filter = SearchResultFilter()
        return SearchSeriesMappedFlow(
            combine(seriesDao.search(providerId, trimmed), parentalLevel) { entities, level -> filter(entities, level) },
            trimmed
        )
    }

    override fun browseSeries(query: LibraryBrowseQuery): Flow<PagedResult<Series>> = browseSeriesFlow(query)

    override suspend fun getSeriesDetails(seriesId: Long): Result<Series> {
        val series = seriesDao.getById(seriesId) ?: return Result.error("Series not found")
        val api = when (val context = providerRepository.xtreamProviderFor(series.providerId)) {
            is Result.Success -> context.data
            is Result.Error -> return context
            Result.Loading -> return Result.error("Provider not ready")
        }
        return when (val details = api.getSeriesInfo(series.seriesId)) {
            is Result.Success -> Result.success(
                series.toDomain().copy(
                    seasons = details.data.seasons.sortedWith(SeasonNumberComparator<Season>()),
                    genre = series.genre ?: details.data.genre,
                    releaseDate = series.releaseDate ?: details.data.releaseDate
                )
            )
            else -> details
        }
    }

    /** The series a browse query draws from, before its filter, sort and paging. */
    internal fun seriesBrowseSource(query: LibraryBrowseQuery): Flow<List<Series>> {
        val search = query.query.trim()
        val categoryId = query.categoryId
        val categoryFilter = SeriesByCategoryFilter()
        return parentalLevel.flatMapLatest { level ->
            when {
                search.isNotEmpty() -> SeriesBrowseSourceMapFlow(
                    seriesDao.search(query.providerId, search).map { it.inCategory(categoryId).filterSeriesBrowseSearch(level) },
                    search
                )
                categoryId != null -> SeriesBrowseMapFlow(
                    seriesDao.getByCategory(query.providerId, categoryId).map { categoryFilter(it, level) }
                )
                else -> SeriesBrowseProviderSourceFlow(seriesDao.getByProvider(query.providerId).map { it.filterSeriesBrowse(level) })
            }
        }
    }

    /** Size of the browse source, counted before the favourite and in-progress filters. */
    internal fun seriesBrowseTotalCount(query: LibraryBrowseQuery): Flow<Int> {
        val search = query.query.trim()
        val categoryId = query.categoryId
        return parentalLevel.flatMapLatest { level ->
            when {
                search.isNotEmpty() -> SeriesBrowseTotalCountMapFlow(
                    seriesDao.search(query.providerId, search).map { it.inCategory(categoryId).filterSeriesBrowseCount(level) }
                )
                categoryId != null -> SeriesBrowseTotalCountMapFlow(
                    seriesDao.getByCategory(query.providerId, categoryId).map { it.filterSeriesBrowseCount(level) }
                )
                else -> SeriesBrowseProviderTotalCountFlow(
                    seriesDao.getByProvider(query.providerId).map { seriesBrowseProviderCountFilter(it, level) }
                )
            }
        }
    }

    /** Keys are series row ids; history of episodes counts for their series. */
    internal fun List<Series>.applySeriesBrowseQuery(
        query: LibraryBrowseQuery,
        favoriteSeriesKeys: Set<Long>,
        inProgressSeriesKeys: Set<Long>,
        watchCountBySeriesKey: Map<Long, Int>
    ): List<Series> {
        val filtered = when (query.filterType) {
            LibraryFilterType.ALL -> this
            LibraryFilterType.FAVORITES -> filter { it.id in favoriteSeriesKeys }
            LibraryFilterType.IN_PROGRESS -> filter { it.id in inProgressSeriesKeys }
        }.map { it.copy(isFavorite = it.id in favoriteSeriesKeys) }
        val byName = SeriesNameComparator()
        return when (query.sortBy) {
            LibrarySortBy.LIBRARY -> filtered
            LibrarySortBy.TITLE -> filtered.sortedWith(byName)
            LibrarySortBy.RELEASE -> filtered.sortedWith(compareByDescending<Series> { it.releaseDate.orEmpty() }.then(byName))
            LibrarySortBy.RATING -> filtered.sortedWith(SeriesRatingDescendingComparator().then(byName))
            LibrarySortBy.UPDATED -> filtered.sortedWith(compareByDescending<Series> { it.lastModified }.then(byName))
            LibrarySortBy.WATCH_COUNT -> filtered.sortedWith(SeriesWatchCountComparator(watchCountBySeriesKey).then(byName))
        }
    }

    /** Fetches the category's series from the Xtream server first when the fast sync left it empty. */
    internal suspend fun ensureXtreamCategoryLoaded(providerId: Long, categoryId: Long) {
        if ("$providerId:$categoryId" in loadedXtreamCategories) return
        val provider = providerDao.getById(providerId) ?: return
        if (provider.type != ProviderType.XTREAM_CODES) return
        hydrateSeriesCategory(provider, categoryId)
    }

    /** Starts the category's hydration in the background and returns at once. */
    internal fun triggerSeriesCategoryHydration(providerId: Long, categoryId: Long, provider: ProviderEntity) {
        if ("$providerId:$categoryId" in loadedXtreamCategories) return
        hydrationScope.launch { hydrateSeriesCategory(provider, categoryId) }
    }

    private suspend fun hydrateSeriesCategory(provider: ProviderEntity, categoryId: Long) {
        val key = "${provider.id}:$categoryId"
        if (!loadedXtreamCategories.add(key)) return
        if (seriesDao.countByCategory(provider.id, categoryId) > 0) return
        val record = SeriesCategoryHydrationEntity(
            providerId = provider.id,
            categoryId = categoryId,
            lastHydratedAt = System.currentTimeMillis()
        )
        val api = when (val context = providerRepository.xtreamProviderFor(provider)) {
            is Result.Success -> context.data
            is Result.Error -> {
                loadedXtreamCategories.remove(key)
                return
            }
            Result.Loading -> return
        }
        val result = withTimeoutOrNull(SERIES_CATEGORY_TIMEOUT_MS, xtreamSeriesCategoryTimeoutBlock { SeriesListFetcher(api, categoryId)() })
            ?: Result.error("Series of category $categoryId timed out")
        when (result) {
            is Result.Success -> {
                seriesDao.insertAll(result.data.map { it.toEntity(provider.id, categoryId) })
                seriesCategoryHydrationDao.upsert(record.copy(itemCount = result.data.size, lastStatus = "SUCCESS"))
            }
            is Result.Error -> {
                // Forgotten, so the next browse of the category tries again.
                loadedXtreamCategories.remove(key)
                seriesCategoryHydrationDao.upsert(record.copy(lastStatus = "ERROR", lastError = result.message))
            }
            Result.Loading -> Unit
        }
    }

    private fun Series.toEntity(providerId: Long, categoryId: Long): SeriesEntity = SeriesEntity(
        providerId = providerId,
        seriesId = seriesId,
        name = name,
        posterUrl = posterUrl,
        categoryId = this.categoryId ?: categoryId,
        categoryName = categoryName,
        genre = genre,
        releaseDate = releaseDate,
        rating = rating,
        lastModified = lastModified,
        isAdult = isAdult
    )

    private fun List<SeriesBrowseEntity>.inCategory(categoryId: Long?): List<SeriesBrowseEntity> =
        if (categoryId == null) this else filter { it.categoryId == categoryId }
}
