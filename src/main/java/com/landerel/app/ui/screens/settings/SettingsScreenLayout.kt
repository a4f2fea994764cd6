package com.landerel.app.ui.screens.settings

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.surfaceHighlight
import com.landerel.data.sync.SyncRepairSection
import com.landerel.domain.model.Provider

/**
 * Settings: the providers with their sync and diagnostics, the Live TV quick filters, parental
 * control, hidden categories, app updates and privacy.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onAddProvider: () -> Unit,
    onEditProvider: (Long) -> Unit,
    onOpenCategoryControls: (Long) -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.headlineMedium, color = onSurface) }
        uiState.status?.let { status -> item { Text(status, color = onSurfaceDim) } }

        sectionTitle(R.string.settings_providers)
        if (uiState.providers.isEmpty()) {
            item(content = `ComposableSingletons$SettingsProviderSectionKt`.`lambda$967138196`)
        }
        uiState.providers.forEach { provider ->
            item(key = provider.id) {
                ProviderCard(
                    provider = provider,
                    diagnostics = uiState.diagnosticsByProvider[provider.id],
                    isSyncing = uiState.syncingProviderId == provider.id,
                    viewModel = viewModel,
                    onEdit = { onEditProvider(provider.id) },
                    onOpenCategoryControls = { onOpenCategoryControls(provider.id) }
                )
            }
        }
        item { TvButton(onClick = onAddProvider) { Text(stringResource(R.string.settings_add_provider)) } }

        sectionTitle(R.string.settings_live_tv_quick_filters)
        item { QuickFilters(uiState.liveTvCategoryFilters, viewModel) }

        sectionTitle(R.string.settings_parental_control)
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                listOf(R.string.settings_level_off, R.string.settings_level_locked, R.string.settings_level_hidden).forEachIndexed { level, label ->
                    TvButton(onClick = { viewModel.setParentalControlLevel(level) }) {
                        Text((if (uiState.parentalControlLevel == level) "● " else "") + stringResource(label))
                    }
                }
            }
        }

        sectionTitle(R.string.settings_hidden_categories_title)
        if (uiState.hiddenCategories.isEmpty()) {
            item { Text(stringResource(R.string.settings_hidden_categories_none), color = onSurfaceDim) }
        }
        uiState.hiddenCategories.forEach { category ->
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("${category.name} (${category.type.name.lowercase()})", color = onSurface, modifier = Modifier.width(360.dp))
                    TvButton(onClick = { viewModel.unhideCategory(category) }) { Text(stringResource(R.string.settings_unhide_category)) }
                }
            }
        }

        sectionTitle(R.string.settings_updates_title)
        item {
            val update = uiState.appUpdate
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TvButton(onClick = viewModel::checkForUpdates, enabled = !update.isChecking) {
                    Text(stringResource(if (update.isChecking) R.string.settings_update_checking else R.string.settings_update_check_now))
                }
                update.latestVersionName?.let { version ->
                    Text(
                        "${stringResource(if (update.isUpdateAvailable) R.string.settings_update_status_available else R.string.settings_update_status_current)}: $version",
                        color = onSurfaceDim
                    )
                }
            }
        }

        sectionTitle(R.string.settings_recording_title)
        if (uiState.recordings.isEmpty()) {
            item { Text(stringResource(R.string.settings_recording_empty_title), color = onSurfaceDim) }
        }
        uiState.recordings.forEach { recording ->
            item(key = "recording-${recording.id}") {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        listOfNotNull(
                            recording.channelName, recording.programTitle, recording.status,
                            "${stringResource(R.string.settings_recording_bytes_label)}: ${Formatter.formatShortFileSize(LocalContext.current, recording.bytesWritten)}"
                        ).joinToString(" · "),
                        color = onSurface,
                        modifier = Modifier.width(480.dp)
                    )
                    if (recording.status == "RECORDING") {
                        TvButton(onClick = { viewModel.stopRecording(recording.id) }) { Text(stringResource(R.string.settings_recording_stop)) }
                    }
                }
            }
        }
        item { Text(uiState.recordingStorage.displayName ?: uiState.recordingStorage.fileNamePattern, color = onSurfaceDim) }

        sectionTitle(R.string.settings_privacy)
        item {
            TvButton(onClick = viewModel::clearHistory) { Text(stringResource(R.string.settings_clear_history)) }
        }
    }
}

private fun LazyListScope.sectionTitle(titleId: Int) {
    item { Text(stringResource(titleId), style = MaterialTheme.typography.titleLarge, color = onSurface, modifier = Modifier.padding(top = 8.dp)) }
}

@Composable
private fun ProviderCard(
    provider: Provider,
    diagnostics: ProviderDiagnosticsUiModel?,
    isSyncing: Boolean,
    viewModel: SettingsViewModel,
    onEdit: () -> Unit,
    onOpenCategoryControls: () -> Unit
) {
    val shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(10.dp))
    val colors = ClickableSurfaceDefaults.colors(containerColor = surfaceHighlight)
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            (if (provider.isActive) "● " else "") + provider.name + " · " + provider.sourceLabel(),
            style = MaterialTheme.typography.titleMedium,
            color = onSurface
        )
        diagnostics?.let {
            Text(
                "${it.lastSyncStatus} · ${it.liveCount} live · ${it.movieCount} movies · ${it.seriesCount} series · ${it.epgCount} EPG · " +
                    "${it.capabilitySummary} · ${it.expirySummary} · ${it.connectionCapacitySummary}",
                style = MaterialTheme.typography.bodySmall,
                color = onSurfaceDim
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (!provider.isActive) {
                TvClickableSurface(
                    onClick = { viewModel.connectProvider(provider.id) }, shape = shape, colors = colors,
                    content = `ComposableSingletons$SettingsProviderComponentsKt`.`lambda$72123186`
                )
            }
            TvButton(onClick = { viewModel.syncProvider(provider.id, forceFullSync = false) }, enabled = !isSyncing) {
                Text(stringResource(if (isSyncing) R.string.settings_syncing_btn else R.string.settings_sync_btn))
            }
            TvClickableSurface(
                onClick = { viewModel.repairSections(provider.id, listOf(SyncRepairSection.EPG)) }, shape = shape, colors = colors,
                content = `ComposableSingletons$SettingsProviderComponentsKt`.`lambda$_231917747`
            )
            TvClickableSurface(
                onClick = { viewModel.repairSections(provider.id, listOf(SyncRepairSection.MOVIES)) }, shape = shape, colors = colors,
                content = `ComposableSingletons$SettingsProviderComponentsKt`.`lambda$_1159950268`
            )
            TvClickableSurface(
                onClick = { viewModel.repairSections(provider.id, listOf(SyncRepairSection.SERIES)) }, shape = shape, colors = colors,
                content = `ComposableSingletons$SettingsProviderComponentsKt`.`lambda$1898158981`
            )
            TvClickableSurface(
                onClick = onEdit, shape = shape, colors = colors,
                content = `ComposableSingletons$SettingsProviderComponentsKt`.`lambda$747721961`
            )
            TvClickableSurface(
                onClick = onOpenCategoryControls, shape = shape, colors = colors,
                content = `ComposableSingletons$SettingsProviderComponentsKt`.`lambda$1810910570`
            )
        }
    }
}

@Composable
private fun QuickFilters(filters: List<String>, viewModel: SettingsViewModel) {
    val input = remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            if (filters.isEmpty()) stringResource(R.string.settings_live_tv_quick_filters_none) else filters.joinToString(" · "),
            color = onSurfaceDim
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SearchInput(
                value = input.value,
                onValueChange = { input.value = it },
                placeholder = stringResource(R.string.settings_live_tv_quick_filters_placeholder),
                modifier = Modifier.width(320.dp)
            )
            TvButton(onClick = { viewModel.addLiveTvCategoryFilter(input.value); input.value = "" }) {
                Text(stringResource(R.string.settings_live_tv_quick_filters_add))
            }
        }
    }
}
