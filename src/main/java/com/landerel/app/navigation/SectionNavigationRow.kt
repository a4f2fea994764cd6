package com.landerel.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.landerel.app.R
import com.landerel.app.ui.components.ChipRowItem
import com.landerel.app.ui.components.ChipRowSection

/** The app's sections in the navigation row's order, with their names. */
private val SECTIONS = listOf(
    Routes.HOME to R.string.nav_home,
    Routes.LIVE_TV to R.string.nav_live_tv,
    Routes.EPG to R.string.nav_epg,
    Routes.MOVIES to R.string.nav_movies,
    Routes.SERIES to R.string.nav_series,
    Routes.SETTINGS to R.string.nav_settings,
)

/**
 * The row of the sections, shown above a section's content (up from the content reaches it) with
 * the current one marked. A section opens right above Home, so back from any section returns Home,
 * and back at Home to Welcome.
 */
@Composable
fun SectionNavigationRow(navController: NavHostController) {
    val entry by navController.currentBackStackEntryAsState()
    val current = entry?.destination?.route?.substringBefore('?')
    if (SECTIONS.none { it.first == current }) return
    ChipRowSection(
        chips = SECTIONS.map { (route, label) ->
            ChipRowItem(route, stringResource(label), onSelected = {
                navController.navigate(route) {
                    popUpTo(Routes.HOME)
                    launchSingleTop = true
                }
            })
        },
        selectedKey = current,
    )
}
