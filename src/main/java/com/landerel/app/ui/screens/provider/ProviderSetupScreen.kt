/*
 * Renders a TV screen for a managed provider account that shows read-only account details, a sync
 * status card, any error and three action buttons. The screen only reads ProviderSetupViewModel's
 * uiState and redraws from it; user actions go back out through
 * viewModel.syncManagedProvider(true), onProviderAdded or onBack. The helper composables take
 * plain values from that state: ManagedAccountCard builds its rows with ManagedAccountRow,
 * StatusCard turns flags and ProviderStatus into a label and colour, and rememberLastSyncedLabel
 * turns the timestamp into text. While isLoading is true, every button is disabled and a spinner
 * with progress text is shown.
 */
package com.landerel.app.ui.screens.provider

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.theme.errorColor
import com.landerel.app.ui.theme.onBackground
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.surface
import com.landerel.app.ui.theme.surfaceElevated
import com.landerel.app.ui.theme.surfaceHighlight
import com.landerel.domain.model.ProviderStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stateless apart from the view model. The default hiltViewModel() can be replaced by passing a
 * view model directly, for example in previews or tests.
 */
@Composable
fun ProviderSetupScreen(
    onProviderAdded: () -> Unit,
    onBack: () -> Unit,
    editProviderId: Long? = null,
    initialImportUri: String? = null,
    viewModel: ProviderSetupViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each new
    // state value recomposes everything below that reads uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Recomputed on every recomposition straight from the timestamp; nothing is cached.
    val lastSyncedLabel = rememberLastSyncedLabel(uiState.lastSyncedAt)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF0C1423),
                        Color(0xFF121C2F),
                        Color(0xFF0E1118)
                    )
                )
            )
            .padding(horizontal = 24.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // widthIn(max = 860.dp) followed by fillMaxWidth lets the card use the full width on
        // narrow screens but caps it on wide ones. The parent Box then centres it.
        Surface(
            modifier = Modifier
                .widthIn(max = 860.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(28.dp),
            colors = SurfaceDefaults.colors(
                containerColor = surfaceElevated.copy(alpha = 0.96f)
            )
        ) {
            // verticalScroll comes before padding, so the 28.dp inset is part of the scrolled
            // content and moves with it rather than staying fixed around the viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(28.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = stringResource(R.string.managed_provider_title),
                        color = onBackground,
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(R.string.managed_provider_subtitle),
                        color = onSurfaceDim,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }

                // Only the masked password from state is passed to the card, so no plain password
                // is laid out on this screen.
                ManagedAccountCard(
                    providerName = uiState.providerName,
                    serverUrl = uiState.serverUrl,
                    username = uiState.username,
                    passwordMask = uiState.passwordMask
                )

                // isLoading is passed as well as the status so the card can show the syncing label
                // in place of any stored status while a sync runs.
                StatusCard(
                    isConfigured = uiState.isConfigured,
                    providerStatus = uiState.providerStatus,
                    lastSyncedLabel = lastSyncedLabel,
                    isLoading = uiState.isLoading
                )

                // The panel appears only when error is non-null. An empty string still draws an
                // empty tinted panel.
                uiState.error?.let { error ->
                    Surface(
                        shape = RoundedCornerShape(18.dp),
                        colors = SurfaceDefaults.colors(
                            containerColor = errorColor.copy(alpha = 0.12f)
                        )
                    ) {
                        Text(
                            text = error,
                            modifier = Modifier.padding(16.dp),
                            color = errorColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                Text(
                    text = stringResource(R.string.managed_provider_release_note),
                    color = onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )

                // The spinner row takes space only while loading, so the button row below moves
                // down during a sync.
                if (uiState.isLoading) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(color = primary)
                        // A null syncProgress falls back to the generic syncing subtitle, so the
                        // row always has text next to the spinner.
                        Text(
                            text = uiState.syncProgress ?: stringResource(R.string.settings_syncing_subtitle),
                            color = onSurface,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This button has two roles. When configured, it calls onProviderAdded without
                    // syncing; otherwise it starts the same sync as the Sync button. Disabling it
                    // while loading stops a second sync from being started on top of a running
                    // one.
                    TvButton(
                        onClick = {
                            if (uiState.isConfigured) onProviderAdded()
                            else viewModel.syncManagedProvider(true)
                        },
                        enabled = !uiState.isLoading
                    ) {
                        // The label follows the same isConfigured check as onClick, so the text
                        // always matches the action the button will take.
                        Text(
                            text = stringResource(
                                if (uiState.isConfigured) R.string.managed_provider_continue
                                else R.string.managed_provider_connect
                            )
                        )
                    }

                    // Syncs regardless of isConfigured. This lets an already configured account be
                    // refreshed without leaving the screen.
                    TvButton(
                        onClick = { viewModel.syncManagedProvider(true) },
                        enabled = !uiState.isLoading,
                        colors = ButtonDefaults.colors(
                            containerColor = surface,
                            contentColor = onBackground,
                            focusedContainerColor = surfaceHighlight
                        )
                    ) {
                        Text(stringResource(R.string.settings_sync_btn))
                    }

                    // Back is also disabled while loading, so this button cannot leave the screen
                    // in the middle of a sync.
                    TvButton(
                        onClick = onBack,
                        enabled = !uiState.isLoading,
                        colors = ButtonDefaults.colors(
                            containerColor = surface,
                            contentColor = onBackground,
                            focusedContainerColor = surfaceHighlight
                        )
                    ) {
                        Text(stringResource(R.string.movie_detail_back))
                    }
                }
            }
        }
    }
}

/**
 * Shows a heading and then four rows in a fixed order: name, server URL, username, password. Blank
 * values are handled per row.
 */
@Composable
private fun ManagedAccountCard(
    providerName: String,
    serverUrl: String,
    username: String,
    passwordMask: String
) {
    Surface(
        shape = RoundedCornerShape(22.dp),
        colors = SurfaceDefaults.colors(
            containerColor = surface.copy(alpha = 0.72f)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text(
                text = stringResource(R.string.managed_provider_account_details),
                color = onBackground,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            ManagedAccountRow(stringResource(R.string.managed_provider_name), providerName)
            ManagedAccountRow(stringResource(R.string.managed_provider_server_url), serverUrl)
            ManagedAccountRow(stringResource(R.string.managed_provider_username), username)
            ManagedAccountRow(stringResource(R.string.managed_provider_password), passwordMask)
        }
    }
}

/**
 * The border comes before padding in the chain, so the outline follows the outer edge and the
 * label and value sit 14.dp inside it.
 */
@Composable
private fun ManagedAccountRow(label: String, value: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, surfaceHighlight, RoundedCornerShape(16.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = label,
            color = onSurfaceDim,
            style = MaterialTheme.typography.labelMedium
        )
        // ifBlank treats both an empty string and a whitespace-only one such as "  " as missing,
        // and shows the unavailable string instead.
        Text(
            text = value.ifBlank { stringResource(R.string.managed_provider_unavailable) },
            color = onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
private fun StatusCard(
    isConfigured: Boolean,
    providerStatus: ProviderStatus,
    lastSyncedLabel: String,
    isLoading: Boolean
) {
    // The branches are checked top-down and the first match wins. Loading overrides everything,
    // and not configured overrides any providerStatus. For example, isLoading=false,
    // isConfigured=false and ACTIVE give the pending label in the dim colour. Only after these two
    // checks does providerStatus choose the label.
    val (statusLabel, statusColor) = when {
        isLoading -> stringResource(R.string.settings_syncing_btn) to primary
        !isConfigured -> stringResource(R.string.managed_provider_status_pending) to onSurfaceDim
        providerStatus == ProviderStatus.ACTIVE -> stringResource(R.string.settings_status_active) to primary
        providerStatus == ProviderStatus.PARTIAL -> stringResource(R.string.settings_status_partial) to Color(0xFFFFB74D)
        providerStatus == ProviderStatus.ERROR -> stringResource(R.string.settings_status_error) to errorColor
        providerStatus == ProviderStatus.EXPIRED -> stringResource(R.string.settings_status_expired) to errorColor
        providerStatus == ProviderStatus.DISABLED -> stringResource(R.string.settings_status_disabled) to onSurfaceDim
        else -> stringResource(R.string.settings_status_unknown) to onSurfaceDim
    }

    Surface(
        shape = RoundedCornerShape(22.dp),
        colors = SurfaceDefaults.colors(
            containerColor = surface.copy(alpha = 0.56f)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                text = stringResource(R.string.managed_provider_status_title),
                color = onBackground,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = statusLabel,
                color = statusColor,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.SemiBold
            )
            // The formatted time, or the never string, fills the placeholder in the last-synced
            // resource string.
            Text(
                text = stringResource(R.string.managed_provider_last_synced, lastSyncedLabel),
                color = onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * A value of zero or below means no sync has happened, so both 0 and a negative value give the
 * never string. Positive values are treated as epoch milliseconds by Date.
 */
@Composable
private fun rememberLastSyncedLabel(lastSyncedAt: Long): String {
    return if (lastSyncedAt <= 0L) {
        stringResource(R.string.settings_diagnostic_never)
    } else {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between callers. The pattern gives the month abbreviation and day with no year, and a
        // 24-hour time. The default locale sets the month name and the default time zone sets the
        // hour shown.
        SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(Date(lastSyncedAt))
    }
}
