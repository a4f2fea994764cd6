/*
 * Collects the view model's uiState and lays out a category rail beside a column holding the
 * title, summary, search and option buttons, the selected programme's actions, and the channel
 * grid. Category choice, live play, archive play and programme open all pass through run, which
 * either executes the action or parks it in pendingLockedAction and opens the PIN dialog.
 * Confirming a PIN launches PinCheckAction with the parked action and the dialog's state holders.
 * One ScrollState made here is handed to every grid row through EpgGridItemContent.
 */
package com.landerel.app.ui.screens.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.components.TvEmptyState
import com.landerel.app.ui.components.dialogs.PinDialog
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program
import kotlinx.coroutines.launch

/**
 * 30 × 60 × 1000 = 1,800,000 ms between timeline marks.
 */
private const val MARKER_STEP_MS = 30L * 60 * 1000

/**
 * The programme guide: the category rail, the search and refresh, and the grid of channels with
 * their programmes. Actions on a locked category wait for the PIN and are replayed after it.
 */
@Composable
fun EpgScreen(
    viewModel: EpgViewModel,
    onPlayChannel: (Channel, String) -> Unit,
    onPlayArchive: (Channel, Program, String) -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These holders use remember, so they survive recomposition but not leaving the composition. A
    // parked action is lost if the screen goes away.
    val pendingLockedAction = remember { mutableStateOf<LockedGuideAction?>(null) }
    val showPinDialog = remember { mutableStateOf(false) }
    val pinError = remember { mutableStateOf<String?>(null) }
    val selectedProgram = remember { mutableStateOf<Pair<Channel, Program>?>(null) }
    val showOptions = remember { mutableStateOf(false) }
    val firstCategoryFocusRequester = remember { FocusRequester() }
    // Created once here and passed into every row, so all timelines share one horizontal offset.
    val horizontalScrollState = rememberScrollState()

    // The category id decides the lock. When requiresPin finds no category with that id (including
    // a null id), the action runs at once.
    fun run(action: LockedGuideAction, categoryId: Long?) {
        if (viewModel.requiresPin(categoryId)) {
            pendingLockedAction.value = action
            // Clears an earlier wrong-PIN message before the dialog reopens.
            pinError.value = null
            showPinDialog.value = true
        } else {
            executeLockedGuideAction(viewModel, onPlayChannel, onPlayArchive, selectedProgram, action)
        }
    }

    Row(modifier = Modifier.fillMaxSize().padding(24.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        val categories = uiState.categories
        LazyColumn(modifier = Modifier.width(220.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Category clicks go through run with the category's own id, so choosing a locked
            // category asks for the PIN before the selection changes.
            val itemContent = GuideCategoryItemContent(
                categories, uiState.selectedCategoryId, uiState.parentalControlLevel, categories, firstCategoryFocusRequester
            ) { category -> run(LockedGuideAction.SelectCategory(category), category.id) }
            items(count = categories.size, contentType = GuideCategoryContentType(categories)) { index ->
                itemContent(this, index)
            }
        }
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.epg_title), style = MaterialTheme.typography.headlineSmall, color = onSurface)
            GuideSummaryLine(uiState)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The field reads the view model's raw query flow rather than uiState.searchQuery,
                // so it does not wait for the guide to be rebuilt.
                SearchInput(
                    value = viewModel.searchQuery.collectAsState().value,
                    onValueChange = viewModel::setSearchQuery,
                    placeholder = stringResource(R.string.epg_search_placeholder),
                    modifier = Modifier.width(320.dp)
                )
                // Whether to show the clear button comes from the published uiState, not from the
                // raw field flow.
                if (uiState.searchQuery.isNotEmpty()) {
                    TvButton(onClick = ClearProgramSearchAction(viewModel)) { Text(stringResource(R.string.epg_clear_search)) }
                }
                TvButton(onClick = RefreshEpgAction(viewModel)) { Text(stringResource(R.string.epg_refresh_guide)) }
                // The options toggle is local screen state. GuideOptionsRow below is composed only
                // while it is true.
                TvButton(onClick = { showOptions.value = !showOptions.value }) {
                    Text(stringResource(if (showOptions.value) R.string.epg_hide_options else R.string.epg_show_options))
                }
            }
            if (showOptions.value) GuideOptionsRow(uiState, viewModel)
            // This bar appears only while selectedProgram holds a channel and programme pair. Its
            // buttons go through run with the channel's category id.
            selectedProgram.value?.let { (channel, program) ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("${channel.name}: ${program.title}", color = onSurface)
                    TvButton(onClick = { run(LockedGuideAction.PlayChannel(channel), channel.categoryId) }) {
                        Text(stringResource(R.string.epg_watch_live))
                    }
                    val now = System.currentTimeMillis()
                    // Archive is offered only for a programme that has already ended and started
                    // no more than catchupDays back. With catchupDays 3, the start must be at or
                    // after now − 259,200,000 ms. A programme still airing shows only the live
                    // button.
                    if (channel.catchupEnabled && program.endTime < now && program.startTime >= now - channel.catchupDays * 86_400_000L) {
                        TvButton(onClick = { run(LockedGuideAction.PlayArchive(channel, program), channel.categoryId) }) {
                            Text(stringResource(R.string.epg_watch_archive))
                        }
                    }
                }
            }
            val errorMessage = uiState.errorMessage
            // Order decides precedence: no provider, then error, then loading, then empty, then
            // the grid. An error during a reload shows the error instead of the loading text.
            when {
                uiState.noDataReason != null -> TvEmptyState(stringResource(R.string.epg_no_provider), stringResource(R.string.epg_no_data))
                errorMessage != null -> Column {
                    TvEmptyState(stringResource(R.string.epg_error), errorMessage)
                    TvButton(onClick = RefreshEpgRetryAction(viewModel)) { Text(stringResource(R.string.epg_retry)) }
                }
                uiState.isLoading -> Text(stringResource(R.string.epg_loading), color = onSurfaceDim)
                // The empty message distinguishes a category with no channels from a search with
                // no matches.
                uiState.displayedChannels.isEmpty() -> TvEmptyState(
                    stringResource(if (uiState.searchQuery.isEmpty()) R.string.epg_no_channels_in_category else R.string.epg_no_search_results),
                    ""
                )
                else -> BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                    val railWidth = 200.dp
                    val gap = 8.dp
                    // The timeline gets the width left after the 200dp rail and 8dp gap. At a
                    // maxWidth of 1200dp that is 992dp.
                    val viewportWidth = maxWidth - railWidth - gap
                    // The window in hours, at least 1, at 240dp per hour. The default 7-hour
                    // window makes a 1680dp timeline, and a 30-minute programme about 120dp wide.
                    val hours = ((uiState.guideWindowEnd - uiState.guideWindowStart) / 3_600_000f).coerceAtLeast(1f)
                    val channels = uiState.displayedChannels
                    // Both focus callbacks are no-ops here, so focusing a cell changes nothing on
                    // this screen. Only clicks reach run.
                    val rowContent = EpgGridItemContent(
                        items = channels,
                        favoriteChannelIds = uiState.favoriteChannelIds,
                        guideWindowStart = uiState.guideWindowStart,
                        guideWindowEnd = uiState.guideWindowEnd,
                        channelRailWidth = railWidth,
                        timelineGap = gap,
                        timelineViewportWidth = viewportWidth,
                        totalTimelineWidth = 240.dp * hours,
                        density = uiState.density,
                        rowHeight = when (uiState.density) {
                            // Row height follows the density: 56, 72 or 96dp.
                            GuideDensity.COMPACT -> 56.dp
                            GuideDensity.COMFORTABLE -> 72.dp
                            GuideDensity.CINEMATIC -> 96.dp
                        },
                        markerStepMs = MARKER_STEP_MS,
                        horizontalScrollState = horizontalScrollState,
                        onChannelClick = { channel -> run(LockedGuideAction.PlayChannel(channel), channel.categoryId) },
                        onChannelFocused = { _, _, _ -> },
                        onProgramClick = { channel, program -> run(LockedGuideAction.OpenProgram(channel, program), channel.categoryId) },
                        onProgramFocused = { _, _, _ -> },
                        programsByChannel = uiState.displayedPrograms
                    )
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Rows are keyed by channel id. Compose rejects duplicate keys in one
                        // list, so displayedChannels must not hold the same id twice.
                        items(
                            count = channels.size,
                            key = EpgGridItemKey({ _, channel -> channel.id }, channels),
                            contentType = EpgGridItemContentType(channels)
                        ) { index -> rowContent(this, index) }
                    }
                }
            }
        }
    }

    // Dismissing also drops the parked action, so it cannot run after a later, unrelated PIN
    // entry.
    if (showPinDialog.value) {
        PinDialog(
            onDismiss = {
                showPinDialog.value = false
                pendingLockedAction.value = null
            },
            onConfirm = { pin ->
                scope.launch {
                    // PIN checking suspends, so it runs in the composition's coroutine scope.
                    // Leaving the screen cancels a check still in progress. The action object is
                    // built and invoked at once.
                    PinCheckAction(
                        viewModel, pin, context, pendingLockedAction, showPinDialog, pinError,
                        onPlayChannel, onPlayArchive, selectedProgram
                    )()
                }
            },
            error = pinError.value
        )
    }
}
