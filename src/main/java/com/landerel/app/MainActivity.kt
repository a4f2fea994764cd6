/*
 * MainActivity composes a themed column with the section navigation row above MainNavHost, which
 * maps each route string to a screen and turns screen callbacks into navigate or popBackStack
 * calls. Most play actions end at the player route, whose arguments are built with Routes.player
 * and read back with defaults. The activity also holds a picture-in-picture flag that
 * onUserLeaveHint reads when the user leaves.
 */
package com.landerel.app

import android.app.PictureInPictureParams
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.landerel.app.navigation.Routes
import com.landerel.app.navigation.SectionNavigationRow
import com.landerel.app.ui.screens.dashboard.DashboardScreen
import com.landerel.app.ui.screens.epg.EpgScreen
import com.landerel.app.ui.screens.favorites.FavoritesScreen
import com.landerel.app.ui.screens.home.HomeScreen
import com.landerel.app.ui.screens.home.HomeViewModel
import com.landerel.app.ui.screens.movies.MovieDetailScreen
import com.landerel.app.ui.screens.movies.MoviesScreen
import com.landerel.app.ui.screens.multiview.MultiViewScreen
import com.landerel.app.ui.screens.player.PlayerScreen
import com.landerel.app.ui.screens.provider.ProviderSetupScreen
import com.landerel.app.ui.screens.series.SeriesDetailScreen
import com.landerel.app.ui.screens.series.SeriesScreen
import com.landerel.app.ui.screens.settings.SettingsScreen
import com.landerel.app.ui.screens.settings.parental.ParentalControlGroupScreen
import com.landerel.app.ui.screens.welcome.WelcomeScreen
import com.landerel.app.ui.theme.LandeRelTheme
import com.landerel.domain.model.ContentType
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher activity. It shows the screens through one navigation host, starting at Welcome;
 * the remote's back key returns along the back stack and, at Welcome, leaves the app.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /** Whether the player screen may go on in picture-in-picture when the app is left. */
    var playerPictureInPictureEnabled = false

    /**
     * Turns the flag off, so a later home key press leaves the app without picture-in-picture;
     * only a true flag makes onUserLeaveHint act.
     */
    fun clearPlayerPictureInPictureState() {
        playerPictureInPictureEnabled = false
    }

    /** Leaving the app (home key) while the player shows a stream goes on in picture-in-picture. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // The params set no aspect ratio or actions, so the system's defaults apply.
        if (playerPictureInPictureEnabled) enterPictureInPictureMode(PictureInPictureParams.Builder().build())
    }

    /**
     * super.onCreate must come first: Hilt_MainActivity sets up the SavedStateHandleHolder there,
     * and the hiltViewModel calls in the composed screens rely on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LandeRelTheme {
                // One controller, remembered across recompositions, is shared by the section row
                // and the host, so both act on the same back stack.
                val navController = rememberNavController()
                Column {
                    SectionNavigationRow(navController)
                    MainNavHost(navController)
                }
            }
        }
    }
}

/**
 * A route with a "?name={name}" suffix takes an optional query argument, and its defaultValue
 * fills in when a caller navigates with the bare route; path arguments such as movieId have no
 * default and must be present.
 */
@Composable
private fun MainNavHost(navController: NavHostController) {
    NavHost(navController = navController, startDestination = Routes.WELCOME) {
        composable(Routes.WELCOME) {
            WelcomeScreen(
                onSetupProvider = { navController.navigate(Routes.PROVIDER_SETUP) },
                onEnterApp = { navController.navigate(Routes.HOME) }
            )
        }
        // providerId defaults to -1, and takeIf { it > 0 } maps -1 or 0 to null, so a bare
        // navigate(Routes.PROVIDER_SETUP) gives the screen no edit id. After a provider is added,
        // popUpTo(Routes.WELCOME) removes every entry above Welcome before Home is pushed, so back
        // from Home lands on Welcome, not on the setup form.
        composable(
            "${Routes.PROVIDER_SETUP}?providerId={providerId}",
            arguments = listOf(navArgument("providerId") { type = NavType.LongType; defaultValue = -1L })
        ) { entry ->
            ProviderSetupScreen(
                onProviderAdded = {
                    navController.navigate(Routes.HOME) { popUpTo(Routes.WELCOME) }
                },
                onBack = { navController.popBackStack() },
                editProviderId = entry.arguments?.getLong("providerId")?.takeIf { it > 0 }
            )
        }
        // Home is the dashboard. A live channel without a category gets categoryId 0L, movies go
        // straight to the player, and series open their detail page.
        composable(Routes.HOME) {
            DashboardScreen(
                viewModel = hiltViewModel(),
                onNavigate = { navController.navigate(it) },
                onChannelClick = { navController.navigate(Routes.player(ContentType.LIVE, it.id, it.categoryId ?: 0L)) },
                onMovieClick = { navController.navigate(Routes.player(ContentType.MOVIE, it.id)) },
                onSeriesClick = { navController.navigate(Routes.seriesDetail(it.id)) }
            )
        }
        composable(
            "${Routes.LIVE_TV}?categoryId={categoryId}",
            arguments = listOf(navArgument("categoryId") { type = NavType.LongType; defaultValue = 0L })
        ) {
            // Example: a channel picked in All Channels drops that category, so it plays in
            // channel.categoryId (or 0) with isVirtual false; picked in a virtual category, it
            // plays with that category's id and isVirtual true. The third callback argument is
            // ignored.
            HomeScreen(
                onChannelClick = { channel, category, _ ->
                    // All Channels has no playlist of its own in the player: the channel plays within its category.
                    val playlist = category?.takeIf { it.id != HomeViewModel.ALL_ID }
                    navController.navigate(
                        Routes.player(ContentType.LIVE, channel.id, playlist?.id ?: channel.categoryId ?: 0L, playlist?.isVirtual == true)
                    )
                },
                onNavigate = { navController.navigate(it) }
            )
        }
        composable("multi_view") {
            MultiViewScreen(onOpenChannel = { navController.navigate(Routes.player(ContentType.LIVE, it.id, it.categoryId ?: 0L)) })
        }
        composable(Routes.EPG) {
            // The player builds the programme's catch-up address from its times.
            val play = { channel: com.landerel.domain.model.Channel, program: com.landerel.domain.model.Program? ->
                navController.navigate(
                    Routes.player(ContentType.LIVE, channel.id, channel.categoryId ?: 0L, archiveStart = program?.startTime ?: 0L, archiveEnd = program?.endTime ?: 0L)
                )
            }
            // A plain channel play passes no programme, so archiveStart and archiveEnd go as 0L,
            // the same as the player route's defaults; the third argument of each callback is
            // ignored.
            EpgScreen(viewModel = hiltViewModel(), onPlayChannel = { channel, _ -> play(channel, null) }, onPlayArchive = { channel, program, _ -> play(channel, program) })
        }
        composable(Routes.MOVIES) {
            MoviesScreen(onMovieClick = { navController.navigate(Routes.movieDetail(it.id)) })
        }
        // movieId is a required Long path argument; navigate(Routes.movieDetail(id)) resolves only
        // if that helper yields a path matching "movie_detail/{movieId}", and Navigation throws
        // otherwise.
        composable("movie_detail/{movieId}", arguments = listOf(navArgument("movieId") { type = NavType.LongType })) {
            MovieDetailScreen(onPlay = { navController.navigate(Routes.player(ContentType.MOVIE, it.id)) }, onBack = { navController.popBackStack() })
        }
        composable(Routes.SERIES) {
            // Here the callback hands over the series id itself rather than an object with an id.
            SeriesScreen(onSeriesClick = { navController.navigate(Routes.seriesDetail(it)) })
        }
        composable("series_detail/{seriesId}", arguments = listOf(navArgument("seriesId") { type = NavType.LongType })) {
            // An episode plays with its own id as contentId and the series id in seriesId, while
            // categoryId keeps its default 0L.
            SeriesDetailScreen(
                onEpisodeClick = { series, episode -> navController.navigate(Routes.player(ContentType.SERIES_EPISODE, episode.id, seriesId = series.id)) },
                onBack = { navController.popBackStack() }
            )
        }
        composable(Routes.FAVORITES) {
            // Example: a favourite with groupId 7 plays in category -7, and one with no group
            // plays in HomeViewModel.FAVORITES_ID. History entries play in
            // HomeViewModel.RECENT_ID, with seriesId 0L when the item has none; both lists pass
            // isVirtual true.
            FavoritesScreen(
                onNavigate = { navController.navigate(it) },
                // A channel plays within its favourites list or custom group (a negative id), as the player reads them.
                onItemClick = { item ->
                    val favorite = item.favorite
                    navController.navigate(Routes.player(favorite.contentType, favorite.contentId, favorite.groupId?.let { -it } ?: HomeViewModel.FAVORITES_ID, isVirtual = true))
                },
                onHistoryClick = { entry ->
                    val item = entry.item
                    navController.navigate(Routes.player(item.contentType, item.contentId, HomeViewModel.RECENT_ID, isVirtual = true, seriesId = item.seriesId ?: 0L))
                }
            )
        }
        composable(Routes.SETTINGS) {
            // Adding uses the bare route, so providerId falls to -1 and the setup screen gets a
            // null edit id; editing goes through Routes.providerSetup.
            SettingsScreen(
                viewModel = hiltViewModel(),
                onAddProvider = { navController.navigate(Routes.PROVIDER_SETUP) },
                onEditProvider = { navController.navigate(Routes.providerSetup(it)) },
                onOpenCategoryControls = { navController.navigate(Routes.parentalControls(it)) }
            )
        }
        // Only contentType and contentId lack defaults; callers with no category, series or
        // archive times pass 0L, matching the defaults declared here.
        composable(
            Routes.PLAYER,
            arguments = listOf(
                navArgument("contentType") { type = NavType.StringType },
                navArgument("contentId") { type = NavType.LongType },
                navArgument("categoryId") { type = NavType.LongType; defaultValue = 0L },
                navArgument("isVirtual") { type = NavType.BoolType; defaultValue = false },
                navArgument("seriesId") { type = NavType.LongType; defaultValue = 0L },
                navArgument("archiveStart") { type = NavType.LongType; defaultValue = 0L },
                navArgument("archiveEnd") { type = NavType.LongType; defaultValue = 0L }
            )
        ) { entry ->
            val args = entry.arguments!!
            // entry.arguments!! throws if the entry has no arguments, and ContentType.valueOf
            // throws IllegalArgumentException unless contentType is exactly the name of a
            // ContentType constant.
            PlayerScreen(
                contentType = ContentType.valueOf(args.getString("contentType")!!),
                contentId = args.getLong("contentId"),
                categoryId = args.getLong("categoryId"),
                isVirtual = args.getBoolean("isVirtual"),
                seriesId = args.getLong("seriesId"),
                onBack = { navController.popBackStack() },
                archiveStart = args.getLong("archiveStart"),
                archiveEnd = args.getLong("archiveEnd")
            )
        }
        // hiltViewModel is scoped to this back stack entry, so the ViewModel's SavedStateHandle
        // holds the entry's arguments, providerId among them.
        composable("parental_controls/{providerId}", arguments = listOf(navArgument("providerId") { type = NavType.LongType })) {
            ParentalControlGroupScreen(viewModel = hiltViewModel())
        }
    }
}
