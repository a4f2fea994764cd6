/*
 * Lays out the settings screen as one lazy column, with a status message floating over its bottom.
 * SettingsScreen reads the UI state only for the status, while SettingsList reads the same state
 * flow and builds every section from it. The view model is passed down so rows call its setters
 * and actions directly, and navigation leaves through the callbacks. The list itself holds two
 * small states: whether the clear-history confirmation shows, and a focus requester for the
 * clear-history row that the confirmation's buttons send focus back to.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.background
import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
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
import com.landerel.app.ui.theme.errorColor
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.surfaceActive
import com.landerel.app.ui.theme.surfaceElevated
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
    // The status stays in view at the bottom, wherever the list is scrolled to.
    Box(Modifier.fillMaxSize()) {
        // Drawn first, so the status text after it sits above the list in the Box.
        SettingsList(viewModel, onAddProvider, onEditProvider, onOpenCategoryControls)
        // A null status shows nothing; any other status stays until the state changes it.
        viewModel.uiState.collectAsState().value.status?.let { status ->
            Text(
                status,
                color = onSurface,
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp)
                    .background(surfaceElevated, RoundedCornerShape(8.dp)).padding(horizontal = 20.dp, vertical = 12.dp)
            )
        }
    }
}

@Composable
private fun SettingsList(
    viewModel: SettingsViewModel,
    onAddProvider: () -> Unit,
    onEditProvider: (Long) -> Unit,
    onOpenCategoryControls: (Long) -> Unit
) {
    // Delegated read, so every change to the settings state recomposes the list and rebuilds its
    // items.
    val uiState by viewModel.uiState.collectAsState()
    // Starts closed and is kept across recompositions while the screen is shown.
    val confirmClearHistory = remember { mutableStateOf(false) }
    val clearHistoryRow = remember { FocusRequester() }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.headlineMedium, color = onSurface) }

        // sectionTitle adds its own item, so titles take a place in the list like any row.
        sectionTitle(R.string.settings_providers)
        // An empty provider list gets a single placeholder item instead of cards.
        if (uiState.providers.isEmpty()) {
            item(content = ComposableSingletonsSettingsProviderSectionKt.noProvidersItem)
        }
        uiState.providers.forEach { provider ->
            item(key = provider.id) {
                // A provider missing from diagnosticsByProvider gets null, and its card leaves out
                // the summary line. Only the provider whose id equals syncingProviderId shows as
                // syncing.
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
        // Filters come from the state; adding and removing go through the view model.
        item { QuickFilters(uiState.liveTvCategoryFilters, viewModel) }
        item { LiveTvModeSettings(viewModel) }
        item { GuideDefaultCategoryRow(viewModel) }

        sectionTitle(R.string.settings_parental_control)
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The level is the list index: off is 0, locked 1 and hidden 2. The button whose
                // index equals parentalControlLevel gets the dot, and a click stores its index.
                listOf(R.string.settings_level_off, R.string.settings_level_locked, R.string.settings_level_hidden).forEachIndexed { level, label ->
                    TvButton(onClick = { viewModel.setParentalControlLevel(level) }) {
                        Text((if (uiState.parentalControlLevel == level) "● " else "") + stringResource(label))
                    }
                }
            }
        }

        // These extension calls add their items in place, so library rows and then Playback follow
        // parental control in this order.
        libraryRows(viewModel, uiState.categorySortModes)
        playbackSettingsSection(viewModel)

        sectionTitle(R.string.settings_speed_test_title)
        // The speed test part draws entirely from uiState.speedTest and calls the view model for
        // its actions.
        item { SpeedTest(uiState.speedTest, viewModel) }

        sectionTitle(R.string.settings_hidden_categories_title)
        // An empty list shows one line saying there are none.
        if (uiState.hiddenCategories.isEmpty()) {
            item { Text(stringResource(R.string.settings_hidden_categories_none), color = onSurfaceDim) }
        }
        // These items have no key and are tracked by their position in the list.
        uiState.hiddenCategories.forEach { category ->
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The category's type is shown as its lowercased name, so MOVIE reads movie.
                    Text("${category.name} (${category.type.name.lowercase()})", color = onSurface, modifier = Modifier.width(360.dp))
                    // Unhiding goes through the view model; the row leaves once the state's hidden
                    // list no longer holds the category.
                    TvButton(onClick = { viewModel.unhideCategory(category) }) { Text(stringResource(R.string.settings_unhide_category)) }
                }
            }
        }

        sectionTitle(R.string.settings_updates_title)
        item {
            val update = uiState.appUpdate
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Disabled while a check runs, so no second check starts from this button; the
                // label switches to the checking text meanwhile. A check started with
                // userInitiated false does not set isChecking, so the button stays enabled then.
                TvButton(onClick = viewModel::checkForUpdates, enabled = !update.isChecking) {
                    Text(stringResource(if (update.isChecking) R.string.settings_update_checking else R.string.settings_update_check_now))
                }
                AutoCheckSwitch(uiState.autoCheckAppUpdates, viewModel)
                // The status only shows once a release is cached; isUpdateAvailable picks the
                // available or the current wording before the version name.
                update.latestVersionName?.let { version ->
                    Text(
                        "${stringResource(if (update.isUpdateAvailable) R.string.settings_update_status_available else R.string.settings_update_status_current)}: $version",
                        color = onSurfaceDim
                    )
                }
            }
        }
        // A failed check's message gets its own item in the error colour; publishCachedRelease
        // writes a null error when called without one, which removes this item again.
        uiState.appUpdate.errorMessage?.let { error ->
            item { Text("${stringResource(R.string.settings_update_status_check_failed)}: $error", color = errorColor) }
        }
        // The download part only appears while the cached release is judged newer than this build.
        if (uiState.appUpdate.isUpdateAvailable) {
            item { AppUpdateDownload(uiState.appUpdate, viewModel) }
        }

        sectionTitle(R.string.settings_recording_title)
        if (uiState.recordings.isEmpty()) {
            // An empty recording list gets a single placeholder item.
            item(content = ComposableSingletonsSettingsScreen.getRecordingsEmptyItem())
        }
        uiState.recordings.forEach { recording ->
            item(key = "recording-${recording.id}") {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // listOfNotNull drops a missing channel name, programme title or status, and
                    // the parts left are joined with a middle dot. The written size is formatted
                    // by the platform's Formatter for the current context, into a short size like
                    // 1.2 MB.
                    Text(
                        listOfNotNull(
                            recording.channelName, recording.programTitle, recording.status,
                            "${stringResource(R.string.settings_recording_bytes_label)}: ${Formatter.formatShortFileSize(LocalContext.current, recording.bytesWritten)}"
                        ).joinToString(" · "),
                        color = onSurface,
                        modifier = Modifier.width(480.dp)
                    )
                    // Only a recording whose status string is exactly RECORDING gets a Stop
                    // button.
                    if (recording.status == "RECORDING") {
                        TvButton(onClick = { viewModel.stopRecording(recording.id) }) { Text(stringResource(R.string.settings_recording_stop)) }
                    }
                }
            }
        }
        // The storage's display name, or its file name pattern when it has none.
        item { Text(uiState.recordingStorage.displayName ?: uiState.recordingStorage.fileNamePattern, color = onSurfaceDim) }

        sectionTitle(R.string.settings_privacy)
        item {
            // Shape and colours shared by the backup and restore cards.
            val shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(12.dp))
            val colors = ClickableSurfaceDefaults.colors(containerColor = surfaceHighlight, focusedContainerColor = surfaceActive)
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                TvClickableSurface(
                    onClick = viewModel::backup, modifier = Modifier.width(280.dp), shape = shape, colors = colors,
                    content = ComposableSingletonsSettingsScreen.getBackupCardContent()
                )
                TvClickableSurface(
                    onClick = viewModel::restoreBackup, modifier = Modifier.width(280.dp), shape = shape, colors = colors,
                    content = ComposableSingletonsSettingsScreen.getRestoreCardContent()
                )
            }
        }
        // This row holds the focus requester that both confirmation buttons return focus to.
        item {
            TvClickableSurface(
                onClick = { confirmClearHistory.value = true },
                modifier = Modifier.fillMaxWidth().focusRequester(clearHistoryRow),
                colors = ClickableSurfaceDefaults.colors(containerColor = surfaceHighlight, focusedContainerColor = surfaceActive),
                content = ComposableSingletonsSettingsScreen.getClearHistoryRowContent()
            )
        }
        // The confirmation is an inline item after the row, not a dialog, and shows while the flag
        // is true.
        if (confirmClearHistory.value) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.settings_clear_history_dialog_title), style = MaterialTheme.typography.titleMedium, color = onSurface)
                    Text(stringResource(R.string.settings_clear_history_dialog_body), color = onSurfaceDim)
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Cancel moves focus back to the row before clearing the flag, while the
                        // focused button still exists.
                        TvClickableSurface(
                            onClick = { clearHistoryRow.requestFocus(); confirmClearHistory.value = false },
                            content = ComposableSingletonsSettingsDialogComponents.cancelLabel
                        )
                        // clearHistory is started first, then focus goes back to the row and the
                        // confirmation closes, in the same order as Cancel.
                        TvButton(onClick = { viewModel.clearHistory(); clearHistoryRow.requestFocus(); confirmClearHistory.value = false }) {
                            Text(stringResource(R.string.settings_clear_history_confirm))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Adds a title as its own list item, in the same style as the library rows' SectionTitle.
 */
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
    // Shared by the card's surface actions; the Sync button keeps TvButton's own look.
    val shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(10.dp))
    val colors = ClickableSurfaceDefaults.colors(containerColor = surfaceHighlight)
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A leading dot marks the active provider, followed by its name and source label.
        Text(
            (if (provider.isActive) "● " else "") + provider.name + " · " + provider.sourceLabel(),
            style = MaterialTheme.typography.titleMedium,
            color = onSurface
        )
        // Counts and summaries go on one line joined by middle dots; the line is left out when the
        // card got no diagnostics.
        diagnostics?.let {
            Text(
                "${it.lastSyncStatus} · ${it.liveCount} live · ${it.movieCount} movies · ${it.seriesCount} series · ${it.epgCount} EPG · " +
                    "${it.capabilitySummary} · ${it.expirySummary} · ${it.connectionCapacitySummary}",
                style = MaterialTheme.typography.bodySmall,
                color = onSurfaceDim
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Connect is offered only for a provider that isn't the active one.
            if (!provider.isActive) {
                TvClickableSurface(
                    onClick = { viewModel.connectProvider(provider.id) }, shape = shape, colors = colors,
                    content = ComposableSingletonsSettingsProviderComponentsKt.connectLabel
                )
            }
            // Always an incremental sync, with forceFullSync false; disabled while this provider
            // syncs, when the label changes too.
            TvButton(onClick = { viewModel.syncProvider(provider.id, forceFullSync = false) }, enabled = !isSyncing) {
                Text(stringResource(if (isSyncing) R.string.settings_syncing_btn else R.string.settings_sync_btn))
            }
            // Each retry repairs a single section of this provider: EPG here, movies and series in
            // the next two.
            TvClickableSurface(
                onClick = { viewModel.repairSections(provider.id, listOf(SyncRepairSection.EPG)) }, shape = shape, colors = colors,
                content = ComposableSingletonsSettingsProviderComponentsKt.retryEpgLabel
            )
            TvClickableSurface(
                onClick = { viewModel.repairSections(provider.id, listOf(SyncRepairSection.MOVIES)) }, shape = shape, colors = colors,
                content = ComposableSingletonsSettingsProviderComponentsKt.retryMoviesLabel
            )
            TvClickableSurface(
                onClick = { viewModel.repairSections(provider.id, listOf(SyncRepairSection.SERIES)) }, shape = shape, colors = colors,
                content = ComposableSingletonsSettingsProviderComponentsKt.retrySeriesLabel
            )
            // Edit and category controls only call the callbacks; navigation with this provider's
            // id happens in the caller.
            TvClickableSurface(
                onClick = onEdit, shape = shape, colors = colors,
                content = ComposableSingletonsSettingsProviderComponentsKt.editLabel
            )
            TvClickableSurface(
                onClick = onOpenCategoryControls, shape = shape, colors = colors,
                content = ComposableSingletonsSettingsProviderComponentsKt.categoryControlsLabel
            )
        }
    }
}

/** The newer release's notes, its download action and the download's progress. */
@Composable
private fun AppUpdateDownload(update: AppUpdateUiState, viewModel: SettingsViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Blank notes are skipped rather than shown as an empty line after the label.
        if (update.releaseNotes.isNotBlank()) {
            Text("${stringResource(R.string.settings_update_release_notes)}: ${update.releaseNotes}", color = onSurfaceDim)
        }
        val download = update.downloadState
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // No download button without a URL; while a download runs the button is disabled, so
            // it can't be started twice.
            if (update.downloadUrl != null) {
                TvButton(onClick = viewModel::downloadUpdate, enabled = download?.status != "RUNNING") {
                    Text(stringResource(R.string.settings_update_download_action))
                }
            }
            // The percentage is bytesDownloaded * 100 / totalBytes, so 5,000,000 of 20,000,000
            // reads 25%. It is left out when totalBytes isn't positive, which also keeps the
            // division from dividing by zero. Any other status, or no download at all, adds no
            // text.
            when (download?.status) {
                "RUNNING" -> Text(
                    stringResource(R.string.settings_update_status_downloading) +
                        if (download.totalBytes > 0) " ${download.bytesDownloaded * 100 / download.totalBytes}%" else "",
                    color = onSurfaceDim
                )
                "SUCCESSFUL" -> Text(stringResource(R.string.settings_update_status_ready_to_install), color = onSurface)
                "FAILED" -> Text(stringResource(R.string.settings_update_error), color = errorColor)
            }
        }
    }
}

@Composable
private fun QuickFilters(filters: List<String>, viewModel: SettingsViewModel) {
    // The text being typed for a new filter; it lives in this list item and is lost when the item
    // leaves the composition.
    val input = remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (filters.isEmpty()) Text(stringResource(R.string.settings_live_tv_quick_filters_none), color = onSurfaceDim)
        // Each filter gets a row whose Remove button passes the filter string itself to the view
        // model.
        filters.forEach { filter ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(filter, color = onSurface, modifier = Modifier.width(320.dp))
                TvButton(
                    onClick = { viewModel.removeLiveTvCategoryFilter(filter) },
                    content = ComposableSingletonsSettingsDialogComponents.removeQuickFilterLabel
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SearchInput(
                value = input.value,
                onValueChange = { input.value = it },
                placeholder = stringResource(R.string.settings_live_tv_quick_filters_placeholder),
                modifier = Modifier.width(320.dp)
            )
            // The field is cleared after every add, whatever the view model makes of the text, a
            // blank one included.
            TvButton(onClick = { viewModel.addLiveTvCategoryFilter(input.value); input.value = "" }) {
                Text(stringResource(R.string.settings_live_tv_quick_filters_add))
            }
        }
    }
}

/** Video heights a quality cap can take; null is no cap. */
private val QUALITY_CAPS = listOf(null, 2160, 1080, 720, 480)

@Composable
private fun SpeedTest(speedTest: SpeedTestUiState, viewModel: SettingsViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.settings_speed_test_summary_default), color = onSurfaceDim)
        // A null speed means no test result is held, and the summary reads not run.
        val megabits = speedTest.megabitsPerSecond
        Text(
            if (megabits == null) {
                stringResource(R.string.settings_speed_test_not_run)
            } else {
                // The speed is shown with one decimal, so 12.345 reads 12.3, and estimated picks
                // the estimated wording. The transport strings match those
                // InternetSpeedTestRunner.Result uses; any other value reads as unknown.
                stringResource(
                    if (speedTest.estimated) R.string.settings_speed_test_summary_estimated else R.string.settings_speed_test_summary_measured,
                    "%.1f".format(megabits),
                    stringResource(
                        when (speedTest.transport) {
                            "wifi" -> R.string.settings_speed_test_transport_wifi
                            "ethernet" -> R.string.settings_speed_test_transport_ethernet
                            "cellular" -> R.string.settings_speed_test_transport_cellular
                            "other" -> R.string.settings_speed_test_transport_other
                            else -> R.string.settings_speed_test_transport_unknown
                        }
                    )
                )
            },
            color = onSurface
        )
        // The recommended height is shown with a p after it, so 1080 reads 1080p; null hides the
        // line.
        speedTest.recommendedMaxHeight?.let { Text(stringResource(R.string.settings_speed_test_recommendation, "${it}p"), color = onSurfaceDim) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Disabled while a test runs, so tests can't overlap from this button.
            TvButton(onClick = viewModel::runSpeedTest, enabled = !speedTest.isRunning) {
                Text(stringResource(if (speedTest.isRunning) R.string.settings_speed_test_running_action else R.string.settings_speed_test_run_action))
            }
            // The apply buttons only show once a recommendation exists; each applies it to the
            // Wi-Fi or the Ethernet cap.
            if (speedTest.recommendedMaxHeight != null) {
                TvButton(onClick = { viewModel.applySpeedTestRecommendation(ethernet = false) }) {
                    Text(stringResource(R.string.settings_speed_test_apply_wifi))
                }
                TvButton(onClick = { viewModel.applySpeedTestRecommendation(ethernet = true) }) {
                    Text(stringResource(R.string.settings_speed_test_apply_ethernet))
                }
            }
        }
        // One cap row for Wi-Fi and one for Ethernet, each with its stored height.
        QualityCap(ethernet = false, speedTest.wifiMaxVideoHeight, viewModel)
        QualityCap(ethernet = true, speedTest.ethernetMaxVideoHeight, viewModel)
    }
}

/** A quality cap with its Change action, which offers the caps beside it, and Cancel; the focus goes back to Change. */
@Composable
private fun QualityCap(ethernet: Boolean, maxHeight: Int?, viewModel: SettingsViewModel) {
    // Each cap row keeps its own open state and focus requester, so the two rows open and close
    // apart.
    val choosing = remember { mutableStateOf(false) }
    val change = remember { FocusRequester() }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            "${stringResource(if (ethernet) R.string.settings_ethernet_quality_cap else R.string.settings_wifi_quality_cap)}: ${capLabel(maxHeight)}",
            color = onSurface,
            modifier = Modifier.width(360.dp)
        )
        // Toggles the choices; a second click closes them without storing.
        TvClickableSurface(
            onClick = { choosing.value = !choosing.value },
            modifier = Modifier.focusRequester(change),
            colors = ClickableSurfaceDefaults.colors(containerColor = surfaceHighlight, focusedContainerColor = surfaceActive),
            content = ComposableSingletonsSettingsDialogComponents.changeLabel
        )
        if (choosing.value) {
            // Offers every cap in QUALITY_CAPS, null first for no cap. A choice stores through
            // setQualityCap, sends focus back to Change and closes the choices.
            QUALITY_CAPS.forEach { height ->
                TvButton(onClick = { viewModel.setQualityCap(ethernet, height); change.requestFocus(); choosing.value = false }) {
                    Text(capLabel(height))
                }
            }
            // Cancel closes without storing and also sends focus back to Change.
            TvClickableSurface(
                onClick = { change.requestFocus(); choosing.value = false },
                content = ComposableSingletonsSettingsDialogComponents.cancelLabel
            )
        }
    }
}

/**
 * null reads as the auto label; any height reads as its number with a p, so 720 reads 720p.
 */
@Composable
private fun capLabel(height: Int?): String =
    if (height == null) stringResource(R.string.settings_quality_cap_auto) else "${height}p"
