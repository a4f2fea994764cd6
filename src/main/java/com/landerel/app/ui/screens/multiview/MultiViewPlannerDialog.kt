/*
 * Lets the viewer arrange channels in a four-slot split-screen plan, either to place one incoming
 * channel or to review, clear and launch the current plan. MultiViewPlannerDialog reads the slot
 * list and UI state from MultiViewViewModel as lifecycle-aware state. It works out whether it is
 * picking a slot for pendingChannel and passes that flag to a 2×2 grid of MultiViewSlotCard and to
 * the footer buttons. Card clicks go back to the view model through assignChannelToSlot or
 * clearSlot, and once the pending channel appears in slots the next recomposition turns the dialog
 * into its review state. Launching and dismissal are left to the caller's callbacks.
 */
package com.landerel.app.ui.screens.multiview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.dialogs.PremiumDialog
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
import com.landerel.app.ui.components.shell.AppMessageState
import com.landerel.app.ui.components.shell.StatusPill
import com.landerel.app.ui.design.AppColors
import com.landerel.app.ui.design.FocusSpec
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.domain.model.Channel
import kotlinx.coroutines.delay

/**
 * Renders the planner inside PremiumDialog. The repeated test pickerMode &&
 * !channelAlreadySelected marks the picking state: only then do card clicks assign the pending
 * channel, and the Clear and Launch buttons are hidden so that only a cancel button remains.
 * Without a pending channel, or after it lands in a slot, the dialog is a review screen where card
 * clicks clear slots.
 */
@Composable
fun MultiViewPlannerDialog(
    pendingChannel: Channel? = null,
    onDismiss: () -> Unit,
    onLaunch: () -> Unit,
    viewModel: MultiViewViewModel = hiltViewModel(),
) {
    val slots by viewModel.slotsFlow.collectAsStateWithLifecycle()
    val state by viewModel._uiState.collectAsStateWithLifecycle()
    val pickerMode = pendingChannel != null
    // True as soon as any slot holds a channel; for slots [null, A, null, null] it is true, which
    // enables Launch and hides the empty-state message.
    val hasChannels = slots.any { it != null }
    // Matches by id rather than by instance, so the same channel held in a different Channel
    // object still counts as already placed; a null pendingChannel yields false through the elvis.
    val channelAlreadySelected = pendingChannel?.let { pending ->
        slots.any { it?.id == pending.id }
    } ?: false

    // remember keeps one requester across recompositions, so the focus effect and the first card's
    // modifier refer to the same object.
    val firstSlotFocusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        // Let the dialog settle before moving focus to the first slot.
        delay(150)
        // runCatching keeps a failed request, such as one made before the requester is attached to
        // the first card, from crashing the effect; focus is then left unchanged.
        runCatching { firstSlotFocusRequester.requestFocus() }
    }

    // Branch order matters: the picking state wins, then the added state, and only without a
    // pending channel do the ready and empty texts apply. The !! in the first two branches relies
    // on pickerMode and channelAlreadySelected being true only when pendingChannel is non-null.
    val dialogSubtitle = when {
        pickerMode && !channelAlreadySelected -> stringResource(R.string.multiview_planner_pick_slot, pendingChannel!!.name)
        channelAlreadySelected -> stringResource(R.string.multiview_planner_added, pendingChannel!!.name)
        hasChannels -> stringResource(R.string.multiview_planner_ready_subtitle)
        else -> stringResource(R.string.multiview_planner_empty)
    }
    val dialogTitle = stringResource(R.string.multiview_planner_title)

    PremiumDialog(
        title = dialogTitle,
        subtitle = dialogSubtitle,
        onDismiss = onDismiss,
        maxWidthFraction = 0.58f,
        content = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The mode label is resolved once and reused in both pills, so the summary always
                // names the same mode as the first pill.
                val policyName = stringResource(modeText(state.performanceMode))
                StatusPill(
                    text = policyName,
                    containerColor = AppColors.brandMuted,
                )
                // Counts filled slots; with [A, null, B, null] the summary receives 2.
                val activeCount = slots.count { it != null }
                StatusPill(
                    text = stringResource(R.string.multiview_policy_summary, policyName, activeCount),
                    containerColor = AppColors.surfaceEmphasis,
                )
            }
            // The grid scrolls in what the footer leaves of the screen, so the footer stays whole on it.
            Column(
                modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()).padding(vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Two rows of two columns map to slot indices 0 to 3 in reading order.
                for (row in 0 until 2) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (col in 0 until 2) {
                            // For row 1, col 0 this gives index 2, the bottom-left card.
                            val index = row * 2 + col
                            // getOrNull shows a slot list shorter than four as empty cards instead
                            // of throwing an index exception.
                            val channel = slots.getOrNull(index)
                            // Each card takes equal weight in its row, and only index 0 gets the
                            // requester used by the focus effect above.
                            MultiViewSlotCard(
                                slotIndex = index,
                                occupant = channel,
                                isPickerMode = pickerMode && !channelAlreadySelected,
                                modifier = Modifier
                                    .weight(1f)
                                    .then(if (index == 0) Modifier.focusRequester(firstSlotFocusRequester) else Modifier),
                                onSlotClick = {
                                    if (pendingChannel != null && pickerMode && !channelAlreadySelected) {
                                        // The explicit pendingChannel != null check lets the
                                        // compiler smart-cast the parameter, since pickerMode
                                        // alone does not narrow its type.
                                        viewModel.assignChannelToSlot(index, pendingChannel)
                                    }
                                },
                                onClearSlot = { viewModel.clearSlot(index) },
                            )
                        }
                    }
                }
            }
            if (!hasChannels && !pickerMode) {
                // Shown only in the review state with every slot empty, beneath the grid.
                AppMessageState(
                    title = stringResource(R.string.multiview_empty_slot),
                    message = stringResource(R.string.multiview_planner_empty),
                )
            }
        },
        footer = {
            if (!(pickerMode && !channelAlreadySelected)) {
                // Clears every slot and then closes the dialog, so the view model is updated
                // before the caller handles dismissal.
                PremiumDialogFooterButton(
                    label = stringResource(R.string.multiview_planner_clear),
                    onClick = {
                        viewModel.clearAll()
                        onDismiss()
                    },
                    destructive = true,
                )
            }
            PremiumDialogFooterButton(
                label = if (pickerMode && !channelAlreadySelected) stringResource(R.string.settings_cancel) else stringResource(R.string.category_options_cancel),
                onClick = onDismiss,
            )
            if (!(pickerMode && !channelAlreadySelected)) {
                // Disabled when no slot is filled, so onLaunch can only be reached with at least
                // one channel placed; the label also switches to the disabled text.
                PremiumDialogFooterButton(
                    label = if (hasChannels) stringResource(R.string.multiview_planner_launch) else stringResource(R.string.multiview_planner_launch_disabled),
                    onClick = onLaunch,
                    enabled = hasChannels,
                    isPrimary = true,
                )
            }
        },
    )
}

/**
 * Draws one slot as a focusable 16:9 surface. The accent colour and the text shown depend on
 * whether the slot is empty and whether the dialog is picking, and the picking flag also decides
 * what a click does.
 */
@Composable
private fun MultiViewSlotCard(
    slotIndex: Int,
    occupant: Channel?,
    isPickerMode: Boolean,
    modifier: Modifier = Modifier,
    onSlotClick: () -> Unit,
    onClearSlot: () -> Unit,
) {
    // Four cases: picking over an occupied slot uses warning, matching the replace text shown
    // below; picking over an empty slot uses success; an empty slot outside picking uses
    // textTertiary; an occupied slot outside picking uses brand.
    val accentColor = when {
        isPickerMode && occupant != null -> AppColors.warning
        isPickerMode -> AppColors.success
        occupant == null -> AppColors.textTertiary
        else -> AppColors.brand
    }
    // Outside picking, clicking a card clears its slot, so the review grid also serves to remove
    // channels one at a time.
    val primaryAction = if (isPickerMode) {
        onSlotClick
    } else {
        onClearSlot
    }

    // On focus, the faint accent border at 35% alpha gives way to the focus border and the card
    // scales to 1.06.
    TvClickableSurface(
        onClick = primaryAction,
        modifier = modifier.aspectRatio(16f / 9f),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(18.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = AppColors.surfaceElevated,
            focusedContainerColor = AppColors.surfaceEmphasis,
            pressedContainerColor = AppColors.surfaceEmphasis,
        ),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(1.dp, accentColor.copy(alpha = 0.35f))),
            focusedBorder = Border(BorderStroke(FocusSpec.borderWidth, AppColors.focus)),
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.06f),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.surfaceElevated, AppColors.surface)))
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Empty slots show a centred placeholder, while filled slots show the channel details
            // at the top and an action label at the bottom.
            if (occupant == null) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    StatusPill(
                        text = stringResource(R.string.multiview_empty_slot),
                        containerColor = AppColors.surfaceEmphasis,
                    )
                    Text(
                        text = if (isPickerMode) {
                            stringResource(R.string.multiview_add_to_split)
                        } else {
                            stringResource(R.string.multiview_empty_slot)
                        },
                        color = AppColors.textPrimary,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        text = if (isPickerMode) {
                            stringResource(R.string.multiview_planner_slot_hint)
                        } else {
                            stringResource(R.string.multiview_replace_empty)
                        },
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The label is 1-based: slotIndex 2 is shown as slot 3.
                        StatusPill(
                            text = stringResource(R.string.multiview_slot_label, slotIndex + 1),
                            containerColor = AppColors.brandMuted,
                        )
                        Text(
                            text = occupant.name,
                            color = AppColors.textPrimary,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // A null or blank category name is skipped rather than leaving an empty
                        // line.
                        occupant.categoryName?.takeIf { it.isNotBlank() }?.let { categoryName ->
                            Text(
                                text = categoryName,
                                color = AppColors.textSecondary,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // Drawn in the accent colour, so the action hint matches the border tint for
                    // the current state.
                    Text(
                        text = if (isPickerMode) {
                            stringResource(R.string.multiview_replace_slot)
                        } else {
                            stringResource(R.string.multiview_remove_slot)
                        },
                        color = accentColor,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
