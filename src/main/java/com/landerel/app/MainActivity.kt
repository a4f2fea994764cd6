package com.landerel.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.landerel.app.navigation.Routes
import com.landerel.app.ui.screens.provider.ProviderSetupScreen
import com.landerel.app.ui.screens.welcome.WelcomeScreen
import com.landerel.app.ui.theme.LandeRelTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher activity. It shows the screens through one navigation host, starting at Welcome;
 * the remote's back key returns along the back stack and, at Welcome, leaves the app.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /** Whether the player screen may go on in picture-in-picture when the app is left. */
    var playerPictureInPictureEnabled = false

    fun clearPlayerPictureInPictureState() {
        playerPictureInPictureEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LandeRelTheme {
                MainNavHost()
            }
        }
    }
}

@Composable
private fun MainNavHost() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = Routes.WELCOME) {
        composable(Routes.WELCOME) {
            WelcomeScreen(onSetupProvider = { navController.navigate(Routes.PROVIDER_SETUP) })
        }
        composable(Routes.PROVIDER_SETUP) {
            ProviderSetupScreen(
                onProviderAdded = { navController.popBackStack() },
                onBack = { navController.popBackStack() }
            )
        }
    }
}
