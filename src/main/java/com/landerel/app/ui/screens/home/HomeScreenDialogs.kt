/*
 * HomeDialogsHost draws every modal dialog of the home screen from two sources of state. Flags and
 * pending items that the caller passes in are changed only through the matching on…Change
 * callbacks. Dialogs driven by uiState are opened and closed through HomeViewModel calls. A
 * confirmed PIN runs whichever pending unlock, channel open or lock toggle the caller recorded
 * beforehand. The multi-view planner and the add-to-group dialog share pendingSplitPlannerChannel,
 * so only one of them shows at a time.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.components.dialogs.AddToGroupDialog
import com.landerel.app.ui.components.dialogs.CategoryOptionsDialog
import com.landerel.app.ui.components.dialogs.PinDialog
import com.landerel.app.ui.components.dialogs.PremiumDialog
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
import com.landerel.app.ui.components.dialogs.RenameGroupDialog
import com.landerel.app.ui.screens.multiview.MultiViewPlannerDialog
import com.landerel.app.ui.screens.multiview.MultiViewViewModel
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
internal fun HomeDialogsHost(
    uiState: HomeUiState,
    multiViewViewModel: MultiViewViewModel,
    viewModel: HomeViewModel,
    showPinDialog: Boolean,
    pinError: String?,
    pendingUnlockCategory: Category?,
    pendingUnlockChannel: Channel?,
    pendingLockToggleCategory: Category?,
    showAddQuickFilterDialog: Boolean,
    showSplitManagerDialog: Boolean,
    pendingSplitPlannerChannel: Channel?,
    onShowPinDialogChange: (Boolean) -> Unit,
    onPinErrorChange: (String?) -> Unit,
    onPendingUnlockCategoryChange: (Category?) -> Unit,
    onPendingUnlockChannelChange: (Channel?) -> Unit,
    onPendingLockToggleCategoryChange: (Category?) -> Unit,
    onShowAddQuickFilterDialogChange: (Boolean) -> Unit,
    onShowSplitManagerDialogChange: (Boolean) -> Unit,
    onPendingSplitPlannerChannelChange: (Channel?) -> Unit,
    onChannelClick: (Channel, Category?, Provider?) -> Unit,
    resolveProviderForChannel: (Channel) -> Provider?,
    onNavigate: (String) -> Unit,
    scope: CoroutineScope
) {
    // Captured during composition because the PIN confirm lambda runs in a coroutine, where
    // stringResource cannot be called, so localized text there comes from context.getString.
    val context = LocalContext.current
    // PIN dialog
    if (showPinDialog) {
        // Dismissing clears the visible flag, the error and both pending unlock targets, so the
        // next time the dialog opens it starts without an earlier request.
        PinDialog(
            onDismiss = {
                onShowPinDialogChange(false)
                onPinErrorChange(null)
                onPendingUnlockCategoryChange(null)
                onPendingUnlockChannelChange(null)
            },
            onConfirm = { pin ->
                scope.launch {
                    // A pending category unlock takes this branch alone. The PIN goes to
                    // unlockCategoryWithPin, and any pending channel or lock toggle is not acted
                    // on here.
                    if (pendingUnlockCategory != null) {
                        when (val result = viewModel.unlockCategoryWithPin(pendingUnlockCategory, pin)) {
                            is Result.Success -> {
                                onShowPinDialogChange(false)
                                onPinErrorChange(null)
                                onPendingUnlockCategoryChange(null)
                                onPendingUnlockChannelChange(null)
                            }
                            is Result.Error -> {
                                // Only the exact message "Incorrect PIN" is swapped for the
                                // localized string. Any other error text is shown as returned, and
                                // the dialog stays open either way.
                                onPinErrorChange(
                                    if (result.message == "Incorrect PIN") {
                                        context.getString(R.string.home_incorrect_pin)
                                    } else {
                                        result.message
                                    }
                                )
                            }
                            is Result.Loading -> Unit
                        }
                    } else {
                        // Without a pending category the PIN is only checked. On success, every
                        // pending action that is set runs in turn, so a channel open and a lock
                        // toggle can both happen from one entry.
                        val isValid = viewModel.verifyPin(pin)
                        if (isValid) {
                            onShowPinDialogChange(false)
                            onPinErrorChange(null)
                            if (pendingUnlockChannel != null) {
                                // The preview is cleared before opening the channel. The channel
                                // then opens under the currently selected category, with the
                                // provider the caller resolves for it.
                                viewModel.clearPreview()
                                onChannelClick(
                                    pendingUnlockChannel,
                                    uiState.selectedCategory,
                                    resolveProviderForChannel(pendingUnlockChannel)
                                )
                                onPendingUnlockChannelChange(null)
                            }
                            if (pendingLockToggleCategory != null) {
                                viewModel.toggleCategoryLock(pendingLockToggleCategory)
                                onPendingLockToggleCategoryChange(null)
                            }
                            // Pending unlock fields are reset even when they were already null, so
                            // a later PIN prompt cannot replay this request.
                            onPendingUnlockCategoryChange(null)
                            onPendingUnlockChannelChange(null)
                        } else {
                            // A wrong PIN leaves the dialog and every pending value in place, so
                            // the next attempt retries the same action.
                            onPinErrorChange(context.getString(R.string.home_incorrect_pin))
                        }
                    }
                }
            },
            error = pinError
        )
    }

    // Category options dialog
    uiState.selectedCategoryForOptions?.let { category ->
        val isHardProtected = category.isAdult || category.isUserProtected
        // A category counts as locked only when it is adult or user-protected, the parental level
        // is exactly 1, and its absolute id is not yet unlocked. For example, id -7 counts as
        // unlocked when 7 is in unlockedCategoryIds.
        val isLocked = isHardProtected &&
                uiState.parentalControlLevel == 1 &&
                abs(category.id) !in uiState.unlockedCategoryIds
        // Rename and delete are offered only for virtual groups other than Favorites and Recent. Reorder
        // excludes only Recent.
        val canRename = category.isVirtual &&
                category.id !in setOf(HomeViewModel.FAVORITES_ID, HomeViewModel.RECENT_ID)
        // Favorites can be reordered but not renamed, and Recent can do neither.
        val canReorder = category.isVirtual && category.id != HomeViewModel.RECENT_ID
        // A null callback leaves that option out. For a locked category only the lock toggle stays
        // available, and that path always goes through the PIN dialog.
        CategoryOptionsDialog(
            category = category,
            onDismissRequest = { viewModel.dismissCategoryOptions() },
            onSetAsDefault = if (!isLocked) ({
                // Setting the default is the only option here that also closes the options dialog
                // itself.
                viewModel.setDefaultCategory(category)
                viewModel.dismissCategoryOptions()
            }) else null,
            isPinned = category.id in uiState.pinnedCategoryIds,
            onTogglePinned = if (!isLocked && !category.isVirtual &&
                category.id != HomeViewModel.ALL_ID
            ) {
                // Keyed on viewModel and category, so the same lambda instance is passed on across
                // recompositions until either one changes.
                remember(viewModel, category) { { viewModel.toggleCategoryPinned(category) } }
            } else { null },
            onRename = if (!isLocked && canRename) ({ viewModel.requestRenameGroup(category) }) else null,
            onHide = if (!isLocked && !category.isVirtual &&
                category.id != HomeViewModel.ALL_ID
            ) ({
                // Hiding, like pinning, is withheld from virtual groups and from the All category.
                viewModel.hideCategory(category)
            }) else null,
            onToggleLock = {
                viewModel.dismissCategoryOptions()
                onPendingLockToggleCategoryChange(category)
                onShowPinDialogChange(true)
            },
            onDelete = if (!isLocked && canRename) ({ viewModel.requestDeleteGroup(category) }) else null,
            onReorderChannels = if (!isLocked && canReorder) ({ viewModel.enterChannelReorderMode(category) }) else null
        )
    }

    // Holds the draft in rememberSaveable. It survives configuration changes while the dialog is
    // shown and starts empty again each time the dialog enters composition.
    if (showAddQuickFilterDialog) {
        var pendingFilter by rememberSaveable { mutableStateOf("") }
        // The trimmed text is used only for the enable check and the duplicate check.
        // addLiveTvCategoryFilter receives the raw text as typed.
        val pendingNormalizedFilter = pendingFilter.trim()
        // The check ignores case. With "news" already saved, typing " News " marks it as a
        // duplicate, the add still goes to the view model, and the dialog stays open.
        val pendingFilterAlreadySaved = uiState.savedCategoryFilters.any { savedFilter ->
            savedFilter.equals(pendingNormalizedFilter, ignoreCase = true)
        }
        // The dialog is limited to 42% of the available width.
        PremiumDialog(
            title = stringResource(R.string.home_quick_filters_add_title),
            subtitle = stringResource(R.string.home_quick_filters_add_subtitle),
            onDismiss = { onShowAddQuickFilterDialogChange(false) },
            maxWidthFraction = 0.42f,
            content = {
                SearchInput(
                    value = pendingFilter,
                    onValueChange = { pendingFilter = it },
                    placeholder = stringResource(R.string.home_quick_filters_add_placeholder),
                    modifier = Modifier.fillMaxWidth()
                )
                PremiumDialogActionButton(
                    label = stringResource(R.string.home_quick_filters_add_action),
                    enabled = pendingNormalizedFilter.isNotBlank(),
                    onClick = {
                        val shouldClose = pendingNormalizedFilter.isNotBlank() && !pendingFilterAlreadySaved
                        viewModel.addLiveTvCategoryFilter(pendingFilter)
                        if (shouldClose) {
                            // Closes only for a non-blank entry that was not already saved, so a
                            // duplicate keeps the dialog up for another entry.
                            onShowAddQuickFilterDialogChange(false)
                        }
                    }
                )
            },
            footer = {
                PremiumDialogFooterButton(
                    label = stringResource(R.string.settings_cancel),
                    onClick = { onShowAddQuickFilterDialogChange(false) }
                )
            }
        )
    }

    // Shown while a channel is queued from the add-to-group dialog. Launching clears that channel,
    // closes the add-to-group dialog and the preview, then moves to "multi_view". Dismissing
    // clears only the channel, which brings the add-to-group dialog back.
    pendingSplitPlannerChannel?.let { channel ->
        MultiViewPlannerDialog(
            pendingChannel = channel,
            onDismiss = { onPendingSplitPlannerChannelChange(null) },
            onLaunch = {
                onPendingSplitPlannerChannelChange(null)
                viewModel.onDismissDialog()
                viewModel.clearPreview()
                onNavigate("multi_view")
            },
            viewModel = multiViewViewModel
        )
    }

    // Add/Remove group dialog
    uiState.selectedChannelForDialog?.let { channel ->
        if (uiState.showDialog && pendingSplitPlannerChannel == null) {
            // Hidden while the planner is open, and shown again if the planner is dismissed
            // without navigating. Favorites and Recent are never offered as targets.
            AddToGroupDialog(
                channelName = channel.name,
                selectedChannel = channel,
                availableGroups = uiState.categories.filter { it.isVirtual && it.id !in setOf(HomeViewModel.FAVORITES_ID, HomeViewModel.RECENT_ID) },
                isFavorite = channel.isFavorite,
                groupMemberships = uiState.dialogGroupMemberships,
                onDismiss = { viewModel.onDismissDialog() },
                onToggleFavorite = { if (channel.isFavorite) viewModel.removeFavorite(channel) else viewModel.addFavorite(channel) },
                onAddToGroup = { group -> viewModel.addToGroup(channel, group) },
                onRemoveFromGroup = { group -> viewModel.removeFromGroup(channel, group) },
                onCreateGroup = { name -> viewModel.createCustomGroup(name) },
                isQueuedForMultiView = multiViewViewModel.isQueued(channel.id),
                onQueueForMultiView = {
                    onPendingSplitPlannerChannelChange(channel)
                }
            )
        }
    }

    // Shows only when the flag is set and groupToRename is non-null. The error text comes from
    // uiState, so a failed rename keeps the dialog open with that message.
    if (uiState.showRenameGroupDialog) {
        uiState.groupToRename?.let { g ->
            RenameGroupDialog(
                currentName = g.name,
                error = uiState.renameGroupError,
                onDismiss = { viewModel.cancelRenameGroup() },
                onConfirm = { viewModel.confirmRenameGroup(it) }
            )
        }
    }

    // Opens the same planner without a channel to add. Launching closes it, clears the preview and
    // navigates just as the queued path does, but leaves the add-to-group dialog's state alone.
    if (showSplitManagerDialog) {
        MultiViewPlannerDialog(
            pendingChannel = null,
            onDismiss = { onShowSplitManagerDialogChange(false) },
            onLaunch = {
                onShowSplitManagerDialogChange(false)
                viewModel.clearPreview()
                onNavigate("multi_view")
            },
            viewModel = multiViewViewModel
        )
    }

    // Shows only when the flag is set and groupToDelete is non-null.
    if (uiState.showDeleteGroupDialog) {
        uiState.groupToDelete?.let { g ->
            var canInteract by remember { mutableStateOf(false) }
            // Runs once each time the dialog enters composition. For the first 500 ms every button
            // and the dismiss request do nothing, so one press that lands as the dialog appears
            // cannot delete the group.
            LaunchedEffect(Unit) {
                delay(500)
                canInteract = true
            }
            // The dialog is limited to 36% of the width and has an empty body. The group name
            // appears only in the subtitle string.
            PremiumDialog(
                title = stringResource(R.string.home_delete_group_title),
                subtitle = stringResource(R.string.home_delete_group_body, g.name),
                onDismiss = { if (canInteract) viewModel.cancelDeleteGroup() },
                maxWidthFraction = 0.36f,
                content = { },
                footer = {
                    PremiumDialogFooterButton(
                        label = stringResource(R.string.home_delete_group_cancel),
                        onClick = { if (canInteract) viewModel.cancelDeleteGroup() }
                    )
                    PremiumDialogFooterButton(
                        label = stringResource(R.string.home_delete_group_confirm),
                        isPrimary = true,
                        onClick = { if (canInteract) viewModel.confirmDeleteGroup() }
                    )
                }
            )
        }
    }
}
