/*
 * Checks the movies view model against an in-memory library with one provider. The library has
 * Drama (Alpha, Beta) and Comedy (Gamma). The tests cover preview rows, category and full-library
 * browsing, search, hidden and PIN-locked categories, and settings that reach the library. They
 * also cover the movie dialog's favorites and custom groups, favorites reorder and continue
 * watching. library builds the catalog and the view model and also returns the database, so a test
 * can write to it midway. Each test moves forward by writing through the view model, the database
 * or a settings view model on the same preferences, then waits on uiState with the file-level
 * await, which runs the main looper until a predicate holds.
 */
package com.landerel.app.ui.screens.movies

import android.app.Application
import android.os.Looper
import com.landerel.app.ui.model.VodViewMode
import com.landerel.app.ui.screens.settings.SettingsViewModel
import com.landerel.app.ui.screens.settings.SettingsViewModelTest.Companion.settingsViewModel
import com.landerel.app.update.GitHubReleaseChecker
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.data.manager.ParentalControlManager
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.ContentType
import com.landerel.domain.usecase.GetContinueWatching
import com.landerel.domain.usecase.GetCustomCategories
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoviesViewModelTest {
    @Test
    fun browsesPreviewRowsACategoryTheFullLibraryAndSearch() = runBlocking {
        val (vm, _) = library()
        // Waits for both the rows and the end of loading, so the counts read below are final.
        val preview = vm.uiState.await { it.groupedMovies.isNotEmpty() && !it.isLoading }
        // Favorites leads, followed by the provider categories in their stored order.
        assertEquals(listOf("Favorites", "Drama", "Comedy"), preview.categoryNames)
        assertEquals(listOf("Beta", "Alpha"), preview.groupedMovies.getValue("Drama").map { it.name })
        // Three titles in the library: Alpha, Beta and Gamma.
        assertEquals(3, preview.libraryCount)

        vm.selectCategory("Comedy")
        // Also waits for the selected category to finish loading, so its list is final.
        vm.uiState.await { it.selectedCategoryItems.map { m -> m.name } == listOf("Gamma") && !it.isLoadingSelectedCategory }
        vm.selectFullLibraryBrowse()
        // The full library holds all three titles.
        val all = vm.uiState.await { it.selectedCategoryTotalCount == 3 }
        assertEquals("All Movies", all.selectedCategory)

        // One character searches nothing; two or more query the library.
        vm.setSearchQuery("a")
        // The count and the rows must both fall to empty, not just stop matching.
        vm.uiState.await { it.libraryCount == 0 && it.groupedMovies.isEmpty() }
        vm.setSearchQuery("alp")
        // alp matches only Alpha, regardless of case.
        val found = vm.uiState.await { it.libraryCount == 1 }
        assertEquals(listOf("Alpha"), found.groupedMovies.values.flatten().map { it.name })
        // A selection survives a search even though the results lack it.
        assertEquals("All Movies", found.selectedCategory)
    }

    @Test
    fun searchHitsWithoutACategoryNameStandUnderTheirProviderCategoryWhoseChipOpensThem() = runBlocking {
        // As an Xtream sync stores them: a category id, no category name.
        val (vm, db) = library()
        vm.uiState.await { it.groupedMovies.isNotEmpty() }
        vm.setSearchQuery("alp")
        val found = vm.uiState.await { it.libraryCount == 1 }
        // The hit is grouped under Drama, the name of category 10 that Alpha's row points to.
        assertEquals(mapOf("Drama" to listOf("Alpha")), found.groupedMovies.mapValues { it.value.map { m -> m.name } })
        vm.selectCategory("Drama")
        // Selecting the chip by that name opens the same title.
        vm.uiState.await { it.selectedCategoryItems.map { m -> m.name } == listOf("Alpha") }
        db.close()
    }

    @Test
    fun hiddenCategoriesLeaveTheChipsAndTheirRows() = runBlocking {
        val (vm, db) = library()
        vm.uiState.await { it.groupedMovies.isNotEmpty() }
        // Hides category 10, Drama, through the preferences the view model watches.
        // activeProviderId comes from the view model so the key matches its provider.
        TestCatalog.preferences(db).setCategoryHidden(vm.activeProviderId!!, ContentType.MOVIE, 10L, true)
        val state = vm.uiState.await { "Drama" !in it.categoryNames }
        // Only Comedy's row is left; no Favorites row shows while nothing is favorited.
        assertEquals(listOf("Comedy"), state.groupedMovies.keys.toList())
    }

    @Test
    fun aPinLockedCategoryLocksItsTitlesAndHideLockedContentHidesThemEverywhere() = runBlocking {
        val (vm, db) = library()
        vm.uiState.await { it.groupedMovies.isNotEmpty() }
        // Marks Drama, category 10, as user-protected directly in the database.
        db.categoryDao().setUserProtected(vm.activeProviderId!!, ContentType.MOVIE, 10L, true)
        // Both Drama titles must then carry isUserProtected while they are still listed.
        vm.uiState.await { s -> s.groupedMovies["Drama"].orEmpty().let { it.size == 2 && it.all { m -> m.isUserProtected } } }
        // With level 2, the test expects the protected titles to leave the chips, the count and
        // the library lens alike, leaving Gamma.
        vm.preferencesRepository.setParentalControlLevel(2)
        vm.uiState.await { s ->
            "Drama" !in s.categoryNames && s.libraryCount == 1 &&
                s.movieLibraryLensMovies.values.flatten().map { it.name }.toSet() == setOf("Gamma")
        }
        db.close()
    }

    @Test
    fun settingsClassicViewReachesTheLibrary() = runBlocking {
        val (vm, db) = library()
        // The settings view model writes through the movies view model's own preferences
        // repository, which is how the mode reaches it.
        settings(vm, db).setVodViewMode(VodViewMode.CLASSIC)
        vm.uiState.await { it.viewMode == VodViewMode.CLASSIC }
        db.close()
    }

    @Test
    fun settingsCategorySortOrdersTheChips() = runBlocking {
        val (vm, db) = library()
        // Waits for the starting order first, so the later match proves the sort changed it.
        vm.uiState.await { it.categoryNames == listOf("Favorites", "Drama", "Comedy") }
        val settings = settings(vm, db)
        // The sort is changed only once settings has an active provider loaded.
        settings.uiState.await { s -> s.providers.any { it.isActive } }
        settings.setCategorySortMode(ContentType.MOVIE, CategorySortMode.AZ)
        // A to Z swaps Drama and Comedy, while Favorites stays first.
        vm.uiState.await { it.categoryNames == listOf("Favorites", "Comedy", "Drama") }
        db.close()
    }

    @Test
    fun dialogFavoritesGroupsAndReorder() = runBlocking {
        val (vm, db) = library()
        // Two rows, Drama and Comedy, exist before anything is favorited. The titles are indexed
        // by name for the steps below.
        val movies = vm.uiState.await { it.groupedMovies.size == 2 }.groupedMovies.values.flatten().associateBy { it.name }
        vm.addFavorite(movies.getValue("Alpha"))
        vm.addFavorite(movies.getValue("Gamma"))
        // Alpha and Gamma are the two favorites.
        vm.uiState.await { it.movieLibraryLensMovies[MovieLibraryLens.FAVORITES]?.size == 2 }

        vm.onShowDialog(movies.getValue("Beta"))
        vm.uiState.await { it.dialogOpen && it.selectedMovieForDialog?.name == "Beta" }
        // The spaces around the name are trimmed, as the message shows, and the dialog's movie
        // Beta goes into the new group.
        vm.createCustomGroup("  Kids ")
        val created = vm.uiState.await { it.infoMessage != null }
        assertEquals("Created group Kids and added Beta", created.infoMessage)
        val kids = vm.uiState.await { s -> s.categories.any { it.name == "Kids" } }.categories.first { it.name == "Kids" }
        // The memberships shown for the dialog's movie are exactly the new group.
        assertEquals(listOf(kids.id), created.dialogGroupMemberships)
        // A second name that differs only in case is refused, and the message quotes it as typed.
        vm.createCustomGroup("kids")
        vm.uiState.await { it.infoMessage == "A group named kids already exists" }
        // Taking Beta out of the group empties the memberships.
        vm.removeFromGroup(movies.getValue("Beta"), kids)
        vm.uiState.await { it.dialogGroupMemberships.isEmpty() }

        // The favorites list keeps the order saved from reorder mode.
        val favorites = vm.uiState.value.categories.first { it.name == "Favorites" }
        vm.enterCategoryReorderMode(favorites)
        val reorder = vm.uiState.await { it.isReorderMode && it.filteredMovies.size == 2 }
        // Reverses the two favorites so the saved order differs from the current one.
        val reordered = reorder.filteredMovies.reversed()
        vm.saveReorder(favorites, reordered)
        vm.exitCategoryReorderMode()
        vm.selectCategory("Favorites")
        // The expected items have isFavorite set, which the selected Favorites list carries
        // whether or not the reorder copies did.
        vm.uiState.await { it.selectedCategoryItems == reordered.map { m -> m.copy(isFavorite = true) } }
        db.close()
    }

    @Test
    fun theSelectedCategoryLoadsFavoritesContinueWatchingTheLibraryOrOneCategory() = runBlocking {
        val (vm, db) = library()
        val movies = vm.uiState.await { it.groupedMovies.size == 2 }.groupedMovies.values.flatten().associateBy { it.name }
        vm.addFavorite(movies.getValue("Gamma"))
        // Alpha watched last, Gamma before it.
        listOf("Gamma" to 1L, "Alpha" to 2L).forEach { (name, at) ->
            db.playbackHistoryDao().upsert(
                PlaybackHistoryEntity(
                    contentId = movies.getValue(name).id, contentType = ContentType.MOVIE, providerId = vm.activeProviderId!!,
                    title = name, resumePositionMs = 1_000, totalDurationMs = 100_000, lastWatchedAt = at,
                ),
            )
        }
        // Both history rows must appear in continue watching before that category is selected.
        vm.uiState.await { it.continueWatching.size == 2 }
        val names = { state: MoviesUiState -> state.selectedCategoryItems.map { it.name } }

        vm.selectCategory("Favorites")
        vm.uiState.await { names(it) == listOf("Gamma") }
        vm.selectCategory(MoviesUiState.CONTINUE_WATCHING_CATEGORY_NAME)
        // Latest watch first: Alpha at 2, then Gamma at 1.
        vm.uiState.await { names(it) == listOf("Alpha", "Gamma") }
        vm.selectFullLibraryBrowse()
        // The full library lists all three titles, and the total matches.
        vm.uiState.await { names(it).size == 3 && it.selectedCategoryTotalCount == 3 }
        vm.selectCategory("Comedy")
        val comedy = vm.uiState.await { names(it) == listOf("Gamma") }
        // Gamma keeps its favorite mark when reached through Comedy.
        assertEquals(true, comedy.selectedCategoryItems.single().isFavorite)
        db.close()
    }

    /**
     * Builds a settings view model over the same database and the movies view model's preferences,
     * so its writes reach the movies screen.
     */
    private fun settings(vm: MoviesViewModel, db: LandeRelDatabase): SettingsViewModel =
        settingsViewModel(db, vm.preferencesRepository, GitHubReleaseChecker(RuntimeEnvironment.getApplication(), vm.preferencesRepository, OkHttpClient()))

    /**
     * Sets up one provider, categories 10 Drama and 11 Comedy, and three movies. The active
     * provider is set before the view model is built, so its first load finds it.
     */
    private suspend fun library(): Pair<MoviesViewModel, LandeRelDatabase> {
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "vod")
        TestCatalog.categories(db, pid, ContentType.MOVIE, 10L to "Drama", 11L to "Comedy")
        db.movieDao().insertAll(
            listOf(
                MovieEntity(providerId = pid, streamId = 1, title = "Alpha", categoryId = 10, rating = 6f),
                MovieEntity(providerId = pid, streamId = 2, title = "Beta", categoryId = 10, rating = 8f),
                MovieEntity(providerId = pid, streamId = 3, title = "Gamma", categoryId = 11, rating = 7f),
            ),
        )
        val preferences = TestCatalog.preferences(db)
        val providers = TestCatalog.providerRepository(db)
        providers.setActiveProvider(pid)
        val favorites = FavoriteRepositoryImpl(db.favoriteDao(), db.virtualGroupDao())
        val history = PlaybackHistoryRepositoryImpl(db.playbackHistoryDao())
        val vm = MoviesViewModel(
            TestCatalog.movieRepository(db, preferences), favorites, history, preferences,
            GetCustomCategories(favorites), GetContinueWatching(history), providers, ParentalControlManager(),
        )
        return vm to db
    }
}

/** Runs the main looper until the state meets [condition], for up to [timeoutMs]. */
internal fun <T> StateFlow<T>.await(timeoutMs: Long = 10_000, condition: (T) -> Boolean): T {
    // The default 10 seconds counts from the call, not from the last change.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs pending main-looper work first, so the state read next includes posted updates.
        shadowOf(Looper.getMainLooper()).idle()
        val state = value
        // The condition is tried before the deadline check, so a state reached in the last round
        // still passes.
        if (condition(state)) return state
        // Fails with the last state seen, to show how far it got.
        if (System.currentTimeMillis() > deadline) throw AssertionError("State not reached: $state")
        Thread.sleep(10)
    }
}
