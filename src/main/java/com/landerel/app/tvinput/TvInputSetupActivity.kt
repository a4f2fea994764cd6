/*
 * Hosts the TV input's setup flow as Compose UI, switching between the app's provider setup and a
 * status card through one saveable flag. A single view model instance, taken at the activity
 * level, feeds the card's state and is asked to scan again after retries or after a provider is
 * added. The route layer watches that state and ends the activity with a result. The screen layer
 * only maps the current status to a title, a body, a spinner and a set of buttons. Only the
 * SUCCESS status, which needs an input id, or a user cancel closes the activity.
 */
package com.landerel.app.tvinput

import android.content.Intent
import android.media.tv.TvInputInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.landerel.app.R
import com.landerel.app.ui.screens.provider.ProviderSetupScreen
import com.landerel.app.ui.theme.LandeRelTheme
import com.landerel.app.ui.theme.errorColor
import com.landerel.app.ui.theme.onBackground
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.surfaceElevated
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

/**
 * The setup screen that the system TV app opens for this input, with the input's id in
 * TvInputInfo.EXTRA_INPUT_ID. The app's provider setup opens in place; once a provider is added the
 * scan runs again. A successful setup finishes with RESULT_OK and the input id.
 */
@AndroidEntryPoint(ComponentActivity::class)
class TvInputSetupActivity : Hilt_TvInputSetupActivity() {
    /**
     * Builds the whole UI in setContent and keeps no other state on the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LandeRelTheme {
                // Obtained once here and passed down, so scan() calls from provider setup and from
                // the retry button reach the same instance whose uiState the route observes.
                val viewModel: TvInputSetupViewModel = hiltViewModel()
                // Saveable, so an open provider setup stays open across a configuration change
                // instead of falling back to the status card.
                var providerSetupOpen by rememberSaveable { mutableStateOf(false) }
                if (providerSetupOpen) {
                    // Registered only while provider setup is composed, so Back closes it and
                    // returns to the card rather than finishing the activity; from the card, Back
                    // uses the default handling.
                    BackHandler { providerSetupOpen = false }
                    // Adding a provider closes the setup and starts a new scan, while leaving it
                    // via onBack only closes it and does not scan again.
                    ProviderSetupScreen(
                        onProviderAdded = {
                            providerSetupOpen = false
                            viewModel.scan()
                        },
                        onBack = { providerSetupOpen = false }
                    )
                } else {
                    // Success returns RESULT_OK with the id under EXTRA_INPUT_ID, and cancel
                    // returns RESULT_CANCELED; both callbacks then finish the activity.
                    TvInputSetupRoute(
                        onOpenProviderSetup = { providerSetupOpen = true },
                        onRetry = viewModel::scan,
                        onFinishSuccess = { inputId ->
                            setResult(RESULT_OK, Intent().putExtra(TvInputInfo.EXTRA_INPUT_ID, inputId))
                            finish()
                        },
                        onFinishCanceled = {
                            setResult(RESULT_CANCELED)
                            finish()
                        },
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

@Composable
private fun TvInputSetupRoute(
    onOpenProviderSetup: () -> Unit,
    onRetry: () -> Unit,
    onFinishSuccess: (String) -> Unit,
    onFinishCanceled: () -> Unit,
    viewModel: TvInputSetupViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes arriving then are
    // seen only on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Finish shortly after a successful setup, with the input id read before the pause.
    LaunchedEffect(uiState.status, uiState.inputId) {
        // Copied to a local because the delegated uiState cannot be smart cast to non-null.
        val resolvedInputId = uiState.inputId
        if (uiState.status == TvInputSetupStatus.SUCCESS && resolvedInputId != null) {
            // Because the effect is keyed on status and inputId, a change to either during this
            // pause cancels the coroutine, and onFinishSuccess is not called for the stale id.
            delay(350)
            onFinishSuccess(resolvedInputId)
        }
    }

    // Cancel is wired straight to the canceled finish, with no confirmation step.
    TvInputSetupScreen(
        uiState = uiState,
        onOpenProviderSetup = onOpenProviderSetup,
        onRetry = onRetry,
        onCancel = onFinishCanceled,
    )
}

@Composable
private fun TvInputSetupScreen(
    uiState: TvInputSetupUiState,
    onOpenProviderSetup: () -> Unit,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
) {
    // The first button takes the focus, so the remote's centre key presses it at once.
    val actionFocus = remember { FocusRequester() }
    // Re-runs on every status change but only requests focus for NO_PROVIDER and ERROR, the only
    // states that attach actionFocus to a button. A request made while the requester is attached
    // to nothing would throw.
    LaunchedEffect(uiState.status) {
        if (uiState.status == TvInputSetupStatus.NO_PROVIDER || uiState.status == TvInputSetupStatus.ERROR) actionFocus.requestFocus()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        // The card takes 62% of the width, for example about 1190 px of a 1920 px wide screen,
        // before the 24 dp padding is applied.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.62f)
                .padding(24.dp),
            shape = RoundedCornerShape(18.dp),
            color = surfaceElevated,
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Exhaustive over all five statuses, so adding a status to the enum forces a title
                // here.
                Text(
                    text = when (uiState.status) {
                        TvInputSetupStatus.SCANNING -> stringResource(R.string.tv_input_setup_scanning_title)
                        TvInputSetupStatus.SUCCESS -> stringResource(R.string.tv_input_setup_success_title)
                        TvInputSetupStatus.NO_PROVIDER -> stringResource(R.string.tv_input_setup_no_provider_title)
                        TvInputSetupStatus.ERROR -> stringResource(R.string.tv_input_setup_error_title)
                        TvInputSetupStatus.IDLE -> stringResource(R.string.tv_input_setup_idle_title)
                    },
                    style = MaterialTheme.typography.headlineSmall,
                    color = onBackground,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.SemiBold,
                )

                Text(
                    text = when (uiState.status) {
                        TvInputSetupStatus.SCANNING -> stringResource(R.string.tv_input_setup_scanning_body)
                        // For SUCCESS and ERROR only, a message from the state replaces the
                        // default body string; the other statuses always show their fixed text.
                        TvInputSetupStatus.SUCCESS -> uiState.message
                            ?: stringResource(R.string.tv_input_setup_success_body)
                        TvInputSetupStatus.NO_PROVIDER -> stringResource(R.string.tv_input_setup_no_provider_body)
                        TvInputSetupStatus.ERROR -> uiState.message
                            ?: stringResource(R.string.tv_input_setup_error_body)
                        TvInputSetupStatus.IDLE -> stringResource(R.string.tv_input_setup_idle_body)
                    },
                    style = MaterialTheme.typography.bodyLarge,
                    color = onSurfaceDim,
                    textAlign = TextAlign.Center,
                )

                // Shown only during SCANNING, so it vanishes as soon as the scan resolves to any
                // other status.
                if (uiState.status == TvInputSetupStatus.SCANNING) {
                    CircularProgressIndicator(color = primary)
                }

                // Shown in every status except NO_PROVIDER, whenever a provider name is present.
                if (uiState.providerName != null && uiState.status != TvInputSetupStatus.NO_PROVIDER) {
                    Text(
                        text = stringResource(R.string.tv_input_setup_source_format, uiState.providerName),
                        style = MaterialTheme.typography.bodyMedium,
                        color = primary,
                    )
                }

                // Adds 4 dp to the column's 14 dp spacing, separating the actions from the text
                // above.
                Spacer(modifier = Modifier.height(4.dp))

                when (uiState.status) {
                    // No button here because the route finishes the activity on its own after its
                    // short delay.
                    TvInputSetupStatus.SUCCESS -> {
                        Text(
                            text = stringResource(R.string.tv_input_setup_success_hint),
                            style = MaterialTheme.typography.bodySmall,
                            color = onSurfaceDim,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Three choices: open provider setup (the focused default), scan again, or
                    // cancel with RESULT_CANCELED.
                    TvInputSetupStatus.NO_PROVIDER -> {
                        Button(onClick = onOpenProviderSetup, modifier = Modifier.focusRequester(actionFocus)) {
                            Text(stringResource(R.string.tv_input_setup_open_setup))
                        }
                        Button(onClick = onRetry) {
                            Text(stringResource(R.string.tv_input_setup_retry_scan))
                        }
                        Button(onClick = onCancel) {
                            Text(stringResource(R.string.action_cancel))
                        }
                    }

                    // A null message shows an empty line in the error color; Done routes to
                    // onCancel, so the result is RESULT_CANCELED.
                    TvInputSetupStatus.ERROR -> {
                        Text(
                            text = uiState.message ?: "",
                            style = MaterialTheme.typography.bodySmall,
                            color = errorColor,
                            textAlign = TextAlign.Center,
                        )
                        // Retry carries actionFocus here, so the centre key scans again at once.
                        Button(onClick = onRetry, modifier = Modifier.focusRequester(actionFocus)) {
                            Text(stringResource(R.string.tv_input_setup_retry_scan))
                        }
                        Button(onClick = onCancel) {
                            Text(stringResource(R.string.action_done))
                        }
                    }

                    // No actions while idle or scanning, so the user can only wait or press Back.
                    TvInputSetupStatus.IDLE,
                    TvInputSetupStatus.SCANNING -> Unit
                }
            }
        }
    }
}
