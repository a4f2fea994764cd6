/*
 * Draws Live TV from HomeViewModel state in two columns. The left column holds the categories,
 * with quick filters and a search field. The right column holds the selected category's channels,
 * with search, a preview panel in PRO mode, and loading, empty and status text. Dialog flags, lock
 * checks and focus bookkeeping are kept in remembered state here and passed to separate action,
 * key and effect helpers. Focus moves through FocusRequesters kept per category and channel id.
 * When a row cannot take focus yet, a pending target plus a nonce lets restorePendingFocus try
 * again. HomeDialogsHost draws the dialogs from these flags and writes changes back through
 * callbacks.
 */
package com.landerel.app.ui.screens.home

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.design.AppColors
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.model.LiveTvChannelMode
import com.landerel.app.ui.screens.multiview.MultiViewViewModel
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Provider
import kotlin.math.abs

/**
 * Live TV: the categories on the left, the selected category's channels on the right. Centre
 * opens a channel (in PRO mode the first press previews it), a long press opens its favorites and
 * groups, a long press on a category its options; right moves from a category into its channels.
 */
@Composable
fun HomeScreen(
    onChannelClick: (Channel, Category?, Provider?) -> Unit,
    onNavigate: (String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
    multiViewViewModel: MultiViewViewModel = hiltViewModel()
) {
    // uiState is kept as a State so lambdas and effects read uiState.value when they run and see
    // the latest state. state is the snapshot this composition draws.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.value
    val scope = rememberCoroutineScope()
    // These dialog and pending-action flags live in the composable, not the view model. They are
    // handed to HomeDialogsHost with setters.
    val showPinDialog = remember { mutableStateOf(false) }
    val pinError = remember { mutableStateOf<String?>(null) }
    val pendingUnlockCategory = remember { mutableStateOf<Category?>(null) }
    val pendingUnlockChannel = remember { mutableStateOf<Channel?>(null) }
    val pendingLockToggleCategory = remember { mutableStateOf<Category?>(null) }
    val showAddQuickFilterDialog = remember { mutableStateOf(false) }
    val showSplitManagerDialog = remember { mutableStateOf(false) }
    val pendingSplitPlannerChannel = remember { mutableStateOf<Channel?>(null) }
    // Reorder mode's dragged channel. ClearDraggingChannel runs each time reorder mode changes.
    val draggingChannel = remember { mutableStateOf<Channel?>(null) }
    val ignoreNextClick = remember { mutableStateOf(false) }
    val lastFocusedChannelId = remember { mutableStateOf<Long?>(null) }
    val lastFocusedCategoryId = remember { mutableStateOf<Long?>(null) }
    // Stored as an enum name string; requestChannelFocusFromCategory sets it to CHANNEL.name.
    val preferredRestoreTarget = remember { mutableStateOf(FocusRestoreTarget.CHANNEL.name) }
    val pendingRestoreTarget = remember { mutableStateOf<FocusRestoreTarget?>(null) }
    // Only its changes matter. Each increment restarts the restore effect keyed on it, so the same
    // pending target can be tried again.
    val focusRestoreNonce = remember { mutableStateOf(0) }
    // Holds the previous dialogOpen value, so focus is restored only on the change from open to
    // closed.
    val dialogWasOpen = remember { mutableStateOf(false) }
    // Handled by handlePendingCategoryContentJump when the selected category or the loading flag
    // changes.
    val pendingCategoryContentJumpCategoryId = remember { mutableStateOf<Long?>(null) }
    // Requesters are created on demand by getOrPut in each row. Keying them by id keeps a row's
    // requester across recompositions.
    val channelFocusRequesters = remember { mutableMapOf<Long, FocusRequester>() }
    val categoryFocusRequesters = remember { mutableMapOf<Long, FocusRequester>() }
    val categorySearchFocusRequester = remember { FocusRequester() }
    val channelListState = rememberLazyListState()
    // Stays true until the selected category row has requested focus once.
    val initialFocusPending = remember { mutableStateOf(true) }
    val isReorderMode = state.isChannelReorderMode

    // Ids are compared by absolute value, so a category with id -12 counts as unlocked when 12 is
    // in unlockedCategoryIds. At any parental level other than 1, nothing is locked here.
    val isCategoryLocked: (Category) -> Boolean = { category ->
        (category.isAdult || category.isUserProtected) && state.parentalControlLevel == 1 &&
            abs(category.id) !in state.unlockedCategoryIds
    }
    // A channel's lock follows its category's unlock. A channel without a category is checked
    // against 0.
    val isChannelLocked: (Channel) -> Boolean = { channel ->
        channel.isAdult && state.parentalControlLevel == 1 &&
            abs(channel.categoryId ?: 0L) !in state.unlockedCategoryIds
    }
    // Uses the provider whose id matches the channel's, else the current provider, which may be
    // null.
    val resolveProviderForChannel: (Channel) -> Provider? = { channel ->
        uiState.value.providers.firstOrNull { it.id == channel.providerId } ?: uiState.value.provider
    }

    LaunchedEffect(isReorderMode) { ClearDraggingChannel(isReorderMode, draggingChannel)(this) }
    // Runs again each time the ignore flag changes.
    LaunchedEffect(ignoreNextClick.value) { ClearIgnoreNextClick(ignoreNextClick)(this) }
    // Runs again when the dragged channel or the channel list changes.
    LaunchedEffect(draggingChannel.value, state.channels) {
        ScrollToDraggedChannel(isReorderMode, channelListState, draggingChannel, uiState, channelFocusRequesters)(this)
    }
    // Keyed on the list state, so one tracker runs for the lifetime of the list.
    LaunchedEffect(channelListState) { trackVisibleChannelIds(channelListState, uiState, lastFocusedChannelId, viewModel) }
    // Runs again when the selection or loading changes, so a jump waiting for a category's
    // channels can complete once they are there.
    LaunchedEffect(state.selectedCategory?.id, state.isLoading) {
        handlePendingCategoryContentJump(
            pendingCategoryContentJumpCategoryId, uiState, scope, lastFocusedChannelId, preferredRestoreTarget,
            pendingRestoreTarget, focusRestoreNonce, channelFocusRequesters
        )
    }
    // Runs again when the selection, the parental level or the unlocked set changes.
    LaunchedEffect(state.selectedCategory?.id, state.parentalControlLevel, state.unlockedCategoryIds) {
        handleLockedCategoryFallback(isReorderMode, isCategoryLocked, viewModel, uiState)
    }
    LaunchedEffect(focusRestoreNonce.value) {
        restorePendingFocus(
            pendingRestoreTarget, lastFocusedChannelId, channelFocusRequesters, lastFocusedCategoryId,
            categoryFocusRequesters, uiState
        )
    }
    // Runs after every successful composition, passing the requester maps and the latest state to
    // the retain helpers.
    SideEffect {
        retainCategoryFocusRequesters(categoryFocusRequesters, uiState)
        retainChannelFocusRequesters(channelFocusRequesters, uiState)
    }

    // onPreviewKeyEvent on this outer Row sees keys before the focused row does, so reorder-mode
    // keys are handled first.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.canvas)
            .onPreviewKeyEvent(ReorderModeKeyHandler(viewModel, uiState, draggingChannel))
            .padding(24.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Column(modifier = Modifier.weight(0.32f).fillMaxHeight()) {
            Text(text = stringResource(R.string.home_categories_title), style = MaterialTheme.typography.titleMedium)
            // A quick filter sets the category search query; the trailing lambda opens the
            // add-filter dialog.
            QuickFilterRow(state, viewModel::setCategorySearchQuery) { showAddQuickFilterDialog.value = true }
            SearchInput(
                value = state.categorySearchQuery,
                onValueChange = viewModel::setCategorySearchQuery,
                placeholder = stringResource(R.string.home_search_categories),
                modifier = Modifier.padding(top = 8.dp).fillMaxWidth().focusRequester(categorySearchFocusRequester)
            )
            // Once a dialog closes, the focus goes back to the row it was opened from.
            val dialogOpen = state.showDialog || state.selectedCategoryForOptions != null || state.showRenameGroupDialog ||
                state.showDeleteGroupDialog || showPinDialog.value
            // On the first run dialogOpen and dialogWasOpen are both false, so nothing is
            // restored.
            LaunchedEffect(dialogOpen) {
                if (!dialogOpen && dialogWasOpen.value) {
                    updatePendingRestoreTarget(
                        this@Column, preferredRestoreTarget, lastFocusedChannelId, uiState, lastFocusedCategoryId,
                        pendingRestoreTarget, focusRestoreNonce
                    )
                }
                // Recorded after the check, so the next change is compared with this value.
                dialogWasOpen.value = dialogOpen
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(top = 8.dp)) {
                // Keying rows by category id keeps each row's state and requester with its
                // category as filtering changes the list.
                itemsIndexed(state.filteredCategories, key = { _, category -> category.id }) { index, category ->
                    val locked = isCategoryLocked(category)
                    val requester = categoryFocusRequesters.getOrPut(category.id) { FocusRequester() }
                    val onLongPress = CategoryOptionsAction(isReorderMode, locked, viewModel, category, preferredRestoreTarget)
                    val onJump = CategoryContentJumpAction(
                        locked, category, viewModel, pendingCategoryContentJumpCategoryId, uiState, scope,
                        lastFocusedChannelId, preferredRestoreTarget, pendingRestoreTarget, focusRestoreNonce,
                        channelFocusRequesters
                    )
                    val onClick = CategoryClickAction(isReorderMode, locked, category, viewModel, pendingUnlockCategory, showPinDialog)
                    TvClickableSurface(
                        onClick = { onClick() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(requester)
                            .onFocusChanged { if (it.isFocused) CategoryFocusAction(category, lastFocusedCategoryId)() }
                            .onPreviewKeyEvent { event ->
                                when {
                                    // The long press is consumed so the repeat does nothing else.
                                    isLongPress(event) -> { onLongPress(); true }
                                    // The jump's result decides consumption. False lets the key
                                    // move focus normally.
                                    isKeyDown(event, AndroidKeyEvent.KEYCODE_DPAD_RIGHT) -> onJump()
                                    // Up from the first category moves focus to the search field
                                    // above the list.
                                    index == 0 && isKeyDown(event, AndroidKeyEvent.KEYCODE_DPAD_UP) ->
                                        RequestSearchFocusAction(this, categorySearchFocusRequester)()
                                    else -> false
                                }
                            }
                    ) {
                        // For example, the selected, unlocked category "Sports" with count 42
                        // reads "• Sports (42)".
                        val marker = if (category.id == state.selectedCategory?.id) "• " else ""
                        val lock = if (locked) " · " + stringResource(R.string.home_locked_short) else ""
                        Text(
                            text = "$marker${category.name} (${category.count})$lock",
                            modifier = Modifier.padding(10.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // An effect keyed on Unit runs once while this row is composed. The flag is
                    // cleared first, and runCatching keeps a failed request from throwing, so
                    // there is no retry.
                    if (category.id == state.selectedCategory?.id && initialFocusPending.value) {
                        // The selected category takes the focus once, so the remote starts in the category column.
                        LaunchedEffect(Unit) {
                            initialFocusPending.value = false
                            runCatching { requester.requestFocus() }
                        }
                    }
                }
            }
        }
        Column(modifier = Modifier.weight(0.68f).fillMaxHeight()) {
            Row {
                // With no category selected, the title falls back to the active live source name.
                Text(
                    text = state.selectedCategory?.name ?: state.activeLiveSourceName,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f)
                )
                // Multi-view: the planner opens with no channel queued.
                TvButton(onClick = { showSplitManagerDialog.value = true }) { Text(stringResource(R.string.multiview_planner_title)) }
            }
            SearchInput(
                value = state.channelSearchQuery,
                onValueChange = viewModel::setChannelSearchQuery,
                placeholder = stringResource(R.string.home_search_channels),
                modifier = Modifier.padding(top = 8.dp).fillMaxWidth()
            )
            if (state.liveTvChannelMode == LiveTvChannelMode.PRO) LivePreviewPanel(state, viewModel.previewEngine)
            // Loading text takes precedence over the empty text. The list below is still composed
            // in both cases.
            when {
                state.isLoading -> Text(text = stringResource(R.string.home_loading_channels), color = AppColors.textSecondary)
                state.filteredChannels.isEmpty() ->
                    Text(text = stringResource(R.string.home_no_channels_found), color = AppColors.textSecondary)
            }
            state.statusMessage?.let { Text(text = it, color = AppColors.textSecondary) }
            LazyColumn(
                state = channelListState,
                verticalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.padding(top = 8.dp)
            ) {
                // Keyed by channel id, so a moved channel keeps its row state and requester.
                itemsIndexed(state.filteredChannels, key = { _, channel -> channel.id }) { index, channel ->
                    val isDraggingThis = draggingChannel.value?.id == channel.id
                    val requester = channelFocusRequesters.getOrPut(channel.id) { FocusRequester() }
                    // A per-row focus flag, set by ReorderFocusChangeHandler and read by
                    // ReorderItemContent.
                    val isFocused = remember { mutableStateOf(false) }
                    val onLongPress = ChannelDialogAction(isReorderMode, viewModel, channel, ignoreNextClick, preferredRestoreTarget)
                    // The click action gets the lock and PRO checks, the drag and ignore flags,
                    // and the unlock dialog state, and decides what a press does.
                    TvClickableSurface(
                        onClick = ChannelClickAction(
                            isReorderMode, isDraggingThis, channel, isChannelLocked(channel),
                            state.liveTvChannelMode == LiveTvChannelMode.PRO, viewModel, onChannelClick,
                            resolveProviderForChannel, draggingChannel, ignoreNextClick, uiState, pendingUnlockChannel,
                            showPinDialog
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(requester)
                            .onFocusChanged(ChannelFocusListener(channel, lastFocusedChannelId))
                            .onFocusChanged(ReorderFocusChangeHandler(isFocused))
                            .onPreviewKeyEvent { event -> if (isLongPress(event)) { onLongPress(); true } else false }
                            .onKeyEvent(ChannelReorderKeyHandler(isDraggingThis, viewModel, channel, uiState)),
                        content = if (isReorderMode) {
                            { ReorderItemContent(isDraggingThis, index, channel, isFocused)(this) }
                        } else {
                            {
                                // For example, favorite channel 7 "News" with no current programme
                                // reads "7. News ★".
                                val favorite = if (channel.isFavorite) " ★" else ""
                                val program = channel.currentProgram?.title?.let { " · $it" }.orEmpty()
                                Text(
                                    text = "${channel.channelNumber}. ${channel.name}$favorite$program",
                                    modifier = Modifier.padding(10.dp),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    // The dialog flags are passed as plain values. Each callback writes back to the remembered
    // state above, which recomposes this screen.
    HomeDialogsHost(
        uiState = state,
        multiViewViewModel = multiViewViewModel,
        viewModel = viewModel,
        showPinDialog = showPinDialog.value,
        pinError = pinError.value,
        pendingUnlockCategory = pendingUnlockCategory.value,
        pendingUnlockChannel = pendingUnlockChannel.value,
        pendingLockToggleCategory = pendingLockToggleCategory.value,
        showAddQuickFilterDialog = showAddQuickFilterDialog.value,
        showSplitManagerDialog = showSplitManagerDialog.value,
        pendingSplitPlannerChannel = pendingSplitPlannerChannel.value,
        onShowPinDialogChange = { showPinDialog.value = it },
        onPinErrorChange = { pinError.value = it },
        onPendingUnlockCategoryChange = { pendingUnlockCategory.value = it },
        onPendingUnlockChannelChange = { pendingUnlockChannel.value = it },
        onPendingLockToggleCategoryChange = { pendingLockToggleCategory.value = it },
        onShowAddQuickFilterDialogChange = { showAddQuickFilterDialog.value = it },
        onShowSplitManagerDialogChange = { showSplitManagerDialog.value = it },
        onPendingSplitPlannerChannelChange = { pendingSplitPlannerChannel.value = it },
        onChannelClick = onChannelClick,
        resolveProviderForChannel = resolveProviderForChannel,
        onNavigate = onNavigate,
        scope = scope
    )
}

/**
 * Only ACTION_DOWN counts, so the key-up of the same press is not handled a second time.
 */
private fun isKeyDown(event: KeyEvent, keyCode: Int): Boolean =
    event.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN && event.nativeKeyEvent.keyCode == keyCode

/** Centre held down: the key repeats while pressed. */
private fun isLongPress(event: KeyEvent): Boolean =
    isKeyDown(event, AndroidKeyEvent.KEYCODE_DPAD_CENTER) && event.nativeKeyEvent.repeatCount == 1
