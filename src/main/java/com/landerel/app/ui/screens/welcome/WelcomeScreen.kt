/*
 * Draws the welcome screen as stacked layers: a black box, a cropped full-screen image, a
 * darkening gradient, and a width-capped column of text on the left. The view model's nullable
 * provider flag picks what the column shows. Null gives the loading texts. False gives the feature
 * list and a single setup button. True gives an enter button, a manage-providers button and a
 * hint. One focus requester goes to whichever button comes first and is focused once by a launched
 * effect. The title, tagline and version line show in every state.
 */
package com.landerel.app.ui.screens.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.BuildConfig
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.theme.onBackground
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.primary

/**
 * The first screen: what the app offers and the way to the provider setup. While the stored
 * providers are read it shows a loading line instead of the button.
 */
@Composable
fun WelcomeScreen(
    onSetupProvider: () -> Unit,
    onEnterApp: () -> Unit,
    viewModel: WelcomeViewModel = hiltViewModel()
) {
    // Collected with the lifecycle, so updates stop while the screen is not started. The value is
    // a nullable Boolean that stays null until the stored providers are read.
    val isProviderConfigured by viewModel.isProviderConfigured.collectAsStateWithLifecycle()

    // Children of this Box stack in call order, so the image, then the gradient, then the text are
    // drawn over the black fill.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Crop scales the image to cover the whole screen and cuts off what falls outside, so no
        // bars show on any aspect ratio. A null description leaves it out for screen readers.
        Image(
            painter = painterResource(R.drawable.welcome_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Darkens the left side, where the text stands.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.92f), Color.Transparent)))
        )
        // fillMaxHeight with CenterVertically spacing centres the whole block vertically, with 14
        // dp between lines. widthIn keeps the lines at the left, over the gradient's darkest part.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 620.dp)
                .padding(horizontal = 56.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically)
        ) {
            // The title and tagline stand above the branch, so they show while loading as well.
            Text(
                text = stringResource(R.string.app_name),
                color = onBackground,
                style = MaterialTheme.typography.displayMedium,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.welcome_tagline),
                color = primary,
                style = MaterialTheme.typography.titleLarge
            )
            // Binding the flag to configured lets the else branch use it as a plain Boolean once
            // the null case is taken.
            when (val configured = isProviderConfigured) {
                // No button is composed here, so nothing can be pressed or focused until the
                // providers are known.
                null -> {
                    Text(
                        text = stringResource(R.string.welcome_loading_title),
                        color = onBackground,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = stringResource(R.string.welcome_loading_subtitle),
                        color = onSurfaceDim,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                else -> {
                    Text(
                        text = stringResource(R.string.welcome_subtitle),
                        color = onSurface,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Each feature line is the resolved string with a bullet prefixed.
                    for (feature in listOf(
                        R.string.welcome_feature_live,
                        R.string.welcome_feature_library,
                        R.string.welcome_feature_player
                    )) {
                        Text(
                            text = "• " + stringResource(feature),
                            color = onSurfaceDim,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // The first button takes the focus, so the remote's centre key presses it at once.
                    val buttonFocus = remember { FocusRequester() }
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // With providers, Enter comes first and takes the requester. Without them,
                        // the setup button takes it instead, as its modifier below shows, so
                        // exactly one button holds buttonFocus.
                        if (configured) {
                            TvButton(onClick = onEnterApp, modifier = Modifier.focusRequester(buttonFocus)) {
                                Text(text = stringResource(R.string.welcome_enter_app))
                            }
                        }
                        TvButton(
                            onClick = onSetupProvider,
                            modifier = if (configured) Modifier else Modifier.focusRequester(buttonFocus)
                        ) {
                            // The same button opens provider setup in both states; only its label
                            // changes between managing and setting up providers.
                            Text(
                                text = stringResource(
                                    if (configured) R.string.welcome_manage_providers else R.string.welcome_setup_provider
                                )
                            )
                        }
                    }
                    // Keyed on Unit, it runs once after this branch first enters composition, when
                    // the requester is already attached. It does not run again when configured
                    // changes between true and false.
                    LaunchedEffect(Unit) { buttonFocus.requestFocus() }
                    // The hint shows only with configured providers, below the buttons.
                    if (configured) {
                        Text(
                            text = stringResource(R.string.welcome_manage_hint),
                            color = onSurfaceDim,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // Outside the when, so the version also shows while loading. BuildConfig.VERSION_NAME
            // fills the string's placeholder.
            Text(
                text = stringResource(R.string.welcome_version, BuildConfig.VERSION_NAME),
                color = onSurfaceDim,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
