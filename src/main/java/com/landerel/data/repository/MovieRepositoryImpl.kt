/*
 * Serves a provider's movies, categories, counts, previews, search results and paged browsing as
 * flows that re-run whenever the parental-control level changes. Most queries pair a DAO flow with
 * parentalLevel through combine, flatMapLatest or transformLatest. The browse filters drop
 * user-protected entries at level 2, and small Flow and collector wrappers map the entities to
 * domain movies. Browsing draws on movieBrowseSource and movieBrowseTotalCount, and
 * applyMovieBrowseQuery then filters, marks favourites and sorts. For Xtream providers, a
 * category's VOD streams can be fetched on demand, guarded by an in-memory key set and a stored
 * per-category attempt record.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.CategoryDao
import com.landerel.data.local.dao.FavoriteDao
import com.landerel.data.local.dao.MovieCategoryHydrationDao
import com.landerel.data.local.dao.MovieDao
import com.landerel.data.local.dao.PlaybackHistoryDao
import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.local.entity.MovieCategoryHydrationEntity
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.LibraryFilterType
import com.landerel.domain.model.LibrarySortBy
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PagedResult
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Result
import com.landerel.domain.repository.MovieRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** A category is fetched from the server again at most this often. */
private const val HYDRATION_RETRY_MS = 10 * 60 * 1000L

/**
 * The pattern is anchored at the start: a four-digit year, then an optional 1–2 digit month and
 * day. Text after that is ignored, so "2021-6-4T10:00" matches 2021, 6, 4.
 */
private val releaseDatePattern = Regex("""^(\d{4})(?:-(\d{1,2})(?:-(\d{1,2}))?)?""")

@Singleton
@OptIn(ExperimentalCoroutinesApi::class)
class MovieRepositoryImpl @Inject constructor(
    internal val movieDao: MovieDao,
    internal val favoriteDao: FavoriteDao,
    internal val playbackHistoryDao: PlaybackHistoryDao,
    private val categoryDao: CategoryDao,
    private val providerDao: ProviderDao,
    private val movieCategoryHydrationDao: MovieCategoryHydrationDao,
    private val preferencesRepository: PreferencesRepository,
    private val providerRepository: ProviderRepositoryImpl
) : MovieRepository {

    // Because of SupervisorJob, a failing hydration does not cancel the other jobs in this scope.
    private val hydrationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // This is a concurrent set of "providerId:categoryId" keys currently being fetched, shared by
    // all callers of this singleton.
    private val hydratingCategories: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // The getter re-reads the preference flow on each access.
    private val parentalLevel: Flow<Int> get() = preferencesRepository.parentalControlLevel

    override fun getMovies(providerId: Long): Flow<List<Movie>> {
        val source = ProviderMoviesTransform(this, providerId)
        // transformLatest cancels the work for the previous level as soon as a new level arrives.
        return ProviderMoviesFlow(parentalLevel.transformLatest { level -> source.transform(this, level) })
    }

    // combine emits again whenever either the rows or the level change.
    override fun getMoviesByIds(ids: List<Long>): Flow<List<Movie>> =
        MoviesByIdsFlow(combine(movieDao.getByIds(ids), parentalLevel, MoviesByIdsFilter()))

    override fun getCategories(providerId: Long): Flow<List<Category>> {
        val mapper = CategoryListMapper()
        return combine(categoryDao.getByType(providerId, ContentType.MOVIE), parentalLevel) { entities, level ->
            mapper(entities, level)
        }
    }

    override fun getCategoryItemCounts(providerId: Long): Flow<Map<Long, Int>> =
        CategoryItemCountsFlow(movieDao.getCategoryCounts(providerId))

    /** At "Hide locked content" the protected titles are left out of the count. */
    override fun getLibraryCount(providerId: Long): Flow<Int> = parentalLevel.flatMapLatest { level ->
        if (level == 2) movieDao.getCountUnprotected(providerId) else movieDao.getCount(providerId)
    }

    override fun getCategoryPreviewRows(
        providerId: Long,
        categoryIds: List<Long>,
        limitPerCategory: Int
    ): Flow<Map<Long, List<Movie>>> {
        val filter = CategoryPreviewFilter(categoryIds)
        val transformer = CategoryPreviewRowsTransformer(this, providerId, limitPerCategory)
        // Each new category selection cancels the previous transformer run through
        // transformLatest.
        return combine(categoryDao.getByType(providerId, ContentType.MOVIE), parentalLevel) { categories, level ->
            filter(categories, level)
        }.transformLatest<Pair<List<CategoryEntity>, Int>, Any?> { selection ->
            transformer.transform(this, selection)
        }.map {
            // The transformer's emissions are declared as Any?, so they are cast back to the row
            // map here.
            @Suppress("UNCHECKED_CAST")
            it as Map<Long, List<Movie>>
        }
    }

    override fun getTopRatedPreview(providerId: Long, limit: Int): Flow<List<Movie>> =
        MovieTopRatedPreviewFlow(combine(movieDao.getTopRated(providerId, limit), parentalLevel, MovieTopRatedPreviewFilter()))

    override fun getFreshPreview(providerId: Long, limit: Int): Flow<List<Movie>> {
        val filter = FreshPreviewFilter()
        return FreshPreviewFlow(combine(movieDao.getFresh(providerId, limit), parentalLevel, filter::filter))
    }

    override fun searchMovies(providerId: Long, query: String): Flow<List<Movie>> {
        val trimmed = query.trim()
        // The same trimmed text is used for the DAO search and passed to the wrapper.
        return SearchMoviesFlow(combine(movieDao.search(providerId, trimmed), parentalLevel, ::filterSearchMovies), trimmed)
    }

    // Each collection runs emitMovieBrowse anew for this query.
    override fun browseMovies(query: LibraryBrowseQuery): Flow<PagedResult<Movie>> =
        flow { emitMovieBrowse(this@MovieRepositoryImpl, query) }

    /** The movies a browse query draws from, before its filter, sort and paging. */
    internal fun movieBrowseSource(query: LibraryBrowseQuery): Flow<List<Movie>> {
        // A non-empty search takes priority: the category is then applied in memory with
        // inCategory. With no search, a category id selects the category query, and otherwise the
        // whole provider is used.
        val search = query.query.trim()
        val categoryId = query.categoryId
        return parentalLevel.flatMapLatest { level ->
            when {
                search.isNotEmpty() -> MovieBrowseSourceFlow(
                    movieDao.search(query.providerId, search).map { filterMovieBrowseSearch(it.inCategory(categoryId), level) },
                    search
                )
                categoryId != null -> MovieBrowseCategorySourceFlow(
                    movieDao.getByCategory(query.providerId, categoryId).map { it.filterMovieBrowseCategory(level) }
                )
                else -> MovieBrowseProviderSourceFlow(movieDao.getByProvider(query.providerId).map { it.filterMovieBrowseProvider(level) })
            }
        }
    }

    /** Size of the browse source, counted before the favourite and in-progress filters. */
    internal fun movieBrowseTotalCount(query: LibraryBrowseQuery): Flow<Int> {
        val search = query.query.trim()
        val categoryId = query.categoryId
        // The branches follow the same order as movieBrowseSource, so the count covers the same
        // rows before filterType is applied.
        return parentalLevel.flatMapLatest { level ->
            when {
                search.isNotEmpty() -> MovieBrowseTotalCountFlow(
                    movieDao.search(query.providerId, search).map { it.inCategory(categoryId).filterMovieBrowseCount(level) }
                )
                categoryId != null -> MovieBrowseTotalCountFlow(
                    movieDao.getByCategory(query.providerId, categoryId).map { it.filterMovieBrowseCategoryCount(level) }
                )
                else -> MovieBrowseProviderTotalCountFlow(
                    movieDao.getByProvider(query.providerId).map { it.filterMovieBrowseCount(level) }
                )
            }
        }
    }

    internal fun moviePlaybackComplete(positionMs: Long, totalMs: Long): Boolean = isPlaybackComplete(positionMs, totalMs)

    internal fun applyMovieBrowseQuery(
        movies: List<Movie>,
        query: LibraryBrowseQuery,
        favoriteIds: Set<Long>,
        inProgressIds: Set<Long>,
        watchCounts: Map<Long, Int>
    ): List<Movie> {
        // The when covers all three filter types, and every result, including those under ALL,
        // gets isFavorite set from favoriteIds.
        val filtered = when (query.filterType) {
            LibraryFilterType.ALL -> movies
            LibraryFilterType.FAVORITES -> movies.filter { it.id in favoriteIds }
            LibraryFilterType.IN_PROGRESS -> movies.filter { it.id in inProgressIds }
        }.map { it.copy(isFavorite = it.id in favoriteIds) }
        return when (query.sortBy) {
            // LIBRARY keeps the order in which the DAO returned the rows.
            LibrarySortBy.LIBRARY -> filtered
            LibrarySortBy.TITLE -> filtered.sortedWith(MovieNameAscendingComparator<Movie>())
            // The base comparator always returns 0, so release score decides, with the larger
            // score first: "2021-06-04" (20210604) sorts before "2019" (20190000). Name breaks any
            // remaining tie.
            LibrarySortBy.RELEASE -> filtered.sortedWith(
                MovieThenByNameComparator<Movie>(MovieThenByReleaseScoreComparator<Movie>({ _, _ -> 0 }, this))
            )
            LibrarySortBy.RATING -> filtered.sortedWith(
                MovieRatingThenByNameComparator<Movie>(MovieRatingDescendingComparator<Movie>())
            )
            // Row ids grow as sync adds movies, so the highest id is the newest addition.
            LibrarySortBy.UPDATED -> filtered.sortedByDescending { it.id }
            // A higher watch count sorts first, and equal counts fall back to case-insensitive
            // name order.
            LibrarySortBy.WATCH_COUNT -> filtered.sortedWith(
                MovieThenByNameComparator<Movie>(MovieWatchCountDescendingComparator<Movie>(watchCounts))
            )
        }
    }

    /** yyyymmdd from the release date ("2021-06-04" gives 20210604), else the year alone; 0 when unknown. */
    internal fun movieReleaseScore(movie: Movie): Int {
        // The release date is tried first, then the year field. Null becomes an empty string,
        // which cannot match the four-digit pattern, so a movie with neither field scores 0.
        val match = releaseDatePattern.find(movie.releaseDate?.trim().orEmpty())
            ?: releaseDatePattern.find(movie.year?.trim().orEmpty())
            ?: return 0
        val (year, month, day) = match.destructured
        // An absent month or day captures as an empty string, and toIntOrNull turns it into 0:
        // "2021-6" gives 20210600 and "1999" gives 19990000.
        return year.toInt() * 10_000 + (month.toIntOrNull() ?: 0) * 100 + (day.toIntOrNull() ?: 0)
    }

    /**
     * Fetches a category's movies from the Xtream server when the fast sync left them out.
     * [onlyWhenEmpty] skips categories that already have rows; [respectRecentAttempt] skips one
     * fetched (or failed) within the last ten minutes.
     */
    internal suspend fun ensureXtreamCategoryLoaded(
        providerId: Long,
        categoryId: Long,
        onlyWhenEmpty: Boolean,
        respectRecentAttempt: Boolean
    ) {
        val key = "$providerId:$categoryId"
        // If another call is already fetching this key, this call returns at once without waiting
        // for it.
        if (!hydratingCategories.add(key)) return
        try {
            // Every early return below still runs the finally block, so the key is always
            // released.
            val provider = providerDao.getById(providerId) ?: return
            if (provider.type != ProviderType.XTREAM_CODES) return
            if (onlyWhenEmpty && movieDao.countByCategory(providerId, categoryId) > 0) return
            val now = System.currentTimeMillis()
            val last = movieCategoryHydrationDao.get(providerId, categoryId)
            // The ten-minute window counts from the last stored attempt, whether that attempt
            // succeeded or failed.
            if (respectRecentAttempt && last != null && now - last.lastHydratedAt < HYDRATION_RETRY_MS) return
            // The timestamp is taken before the network call, so it marks when the attempt
            // started.
            val record = MovieCategoryHydrationEntity(providerId = providerId, categoryId = categoryId, lastHydratedAt = now)
            // If no API can be obtained for the provider, the method returns without recording an
            // attempt.
            val api = (providerRepository.xtreamProviderFor(provider) as? Result.Success)?.data ?: return
            when (val result = api.getVodStreams(categoryId)) {
                is Result.Success -> {
                    movieDao.insertAll(result.data.map { it.toEntity(providerId, categoryId) })
                    movieCategoryHydrationDao.upsert(record.copy(itemCount = result.data.size, lastStatus = "SUCCESS"))
                }
                is Result.Error ->
                    movieCategoryHydrationDao.upsert(record.copy(lastStatus = "ERROR", lastError = result.message))
                // A Loading result writes no record.
                Result.Loading -> Unit
            }
        } finally {
            hydratingCategories.remove(key)
        }
    }

    /** Starts [ensureXtreamCategoryLoaded] in the background and returns at once. */
    internal fun triggerXtreamCategoryHydration(
        providerId: Long,
        categoryId: Long,
        onlyWhenEmpty: Boolean,
        respectRecentAttempt: Boolean
    ) {
        // launch returns immediately, and the caller never learns whether the fetch ran or how it
        // ended.
        hydrationScope.launch { ensureXtreamCategoryLoaded(providerId, categoryId, onlyWhenEmpty, respectRecentAttempt) }
    }

    // The movie's own category is kept when present; otherwise the category being fetched is used.
    private fun Movie.toEntity(providerId: Long, categoryId: Long): MovieEntity = MovieEntity(
        providerId = providerId,
        streamId = streamId,
        title = name,
        poster = posterUrl,
        categoryId = this.categoryId ?: categoryId,
        categoryName = categoryName,
        streamUrl = streamUrl,
        containerExtension = containerExtension,
        genre = genre,
        releaseDate = releaseDate,
        durationSeconds = durationSeconds,
        rating = rating,
        year = year,
        isAdult = isAdult
    )

    // A null category returns the same list instance unfiltered.
    private fun List<MovieBrowseEntity>.inCategory(categoryId: Long?): List<MovieBrowseEntity> =
        if (categoryId == null) this else filter { it.categoryId == categoryId }
}
