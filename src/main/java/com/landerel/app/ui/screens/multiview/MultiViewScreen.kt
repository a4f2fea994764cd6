/*
 * Compose UI for the running multi-view on a TV. MultiViewScreen reads MultiViewViewModel's state
 * and sends each user action back to it: tile focus moves the audible slot, a tile click opens
 * SlotOptionsDialog, preset buttons load or save, and the chip row sets the performance mode.
 * MultiViewSlotTile turns a slot's channel, error flag, loading flag, engine and the engine's
 * playback state into one status text. It also hosts a TextureView that the view model receives
 * through setSlotVideoView. modeText and thermalText map enum and PowerManager values to string
 * resources.
 */
package com.landerel.app.ui.screens.multiview

import android.os.PowerManager
import android.view.LayoutInflater
import android.view.TextureView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SelectionChip
import com.landerel.app.ui.components.SelectionChipRow
import com.landerel.app.ui.components.dialogs.PremiumDialog
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
import com.landerel.app.ui.components.shell.StatusPill
import com.landerel.app.ui.design.AppColors
import com.landerel.app.ui.design.FocusSpec
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.domain.model.Channel
import com.landerel.player.PlaybackState

/**
 * The running multi-view: the queued channels in a 2×2 grid, each slot on its own engine, with the
 * sound on the focused (or pinned) slot; the centre key on a slot offers replace, remove and pin
 * sound. Beside the grid the presets, below it the performance mode. Leaving stops every engine.
 */
@Composable
fun MultiViewScreen(onOpenChannel: (Channel) -> Unit, viewModel: MultiViewViewModel = hiltViewModel()) {
    // Collected in a lifecycle-aware way, so collection pauses while the screen is below STARTED;
    // the view model's _uiState flow is read directly.
    val state by viewModel._uiState.collectAsStateWithLifecycle()
    // Index of the slot whose options dialog is open, with null meaning no dialog; it lives in
    // composition, so it resets when the screen leaves composition.
    var optionsSlot by remember { mutableStateOf<Int?>(null) }
    // Attached only to slot 0's tile, so the initial focus lands there.
    val firstSlot = remember { FocusRequester() }

    // Keyed on the view model, so playback start runs once per view model instance and not on each
    // recomposition.
    LaunchedEffect(viewModel) { viewModel.startPlaybackWhenReady() }
    // onDispose also runs if a different view model instance is passed in, which pairs each start
    // above with a stop.
    DisposableEffect(viewModel) { onDispose { viewModel.stopPlayback() } }
    // Keyed on the boolean, so focus is requested when slots first become non-empty rather than on
    // every state change; runCatching keeps a failed request, for example from a requester not yet
    // attached, from crashing the screen.
    LaunchedEffect(state.slots.isNotEmpty()) { if (state.slots.isNotEmpty()) runCatching { firstSlot.requestFocus() } }

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.canvas).padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.multiview_planner_title), color = AppColors.textPrimary, style = MaterialTheme.typography.titleLarge)
            Column {
                // Shows the telemetry's active-slot limit and its thermal status, mapped through
                // thermalText to a label.
                Text(
                    stringResource(R.string.multiview_telemetry_snapshot, state.telemetry.activeSlotLimit, stringResource(thermalText(state.telemetry.thermalStatus))),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The warning line appears only when the telemetry carries a recommendation.
                state.telemetry.recommendation?.let { Text(it, color = AppColors.warning, style = MaterialTheme.typography.bodySmall) }
            }
        }
        // weight(1f) gives this row all the height left after the header and the chip row.
        Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // chunked(2) puts two slots in each row, so four slots form a 2×2 grid; an odd
                // count leaves a last row with one tile that takes the full width.
                state.slots.chunked(2).forEach { row ->
                    Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        row.forEach { slot ->
                            val audible = slot.engine != null && (state.pinnedAudioSlotIndex ?: state.focusedSlotIndex) == slot.index
                            // No badge for a silent slot, the pinned badge when sound is pinned,
                            // otherwise the follow-focus badge; focusing a tile reports its index
                            // to the view model, which drives the focused-slot audio.
                            MultiViewSlotTile(
                                slot = slot,
                                audibleBadge = when {
                                    !audible -> null
                                    state.pinnedAudioSlotIndex != null -> R.string.multiview_audio_pinned_badge
                                    else -> R.string.multiview_audio_badge
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .then(if (slot.index == 0) Modifier.focusRequester(firstSlot) else Modifier)
                                    .onFocusChanged { if (it.isFocused) viewModel.focusSlot(slot.index) },
                                onClick = { optionsSlot = slot.index },
                                onVideoView = { viewModel.setSlotVideoView(slot.index, it) },
                            )
                        }
                    }
                }
            }
            // A fixed 220 dp column: each preset gets a load button, enabled only when that preset
            // has something saved, and a save button that is always enabled.
            Column(modifier = Modifier.width(220.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                state.presets.forEach { preset ->
                    TvButton(onClick = { viewModel.loadPreset(preset.index) }, enabled = preset.hasSaved, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.multiview_preset_label, preset.name, preset.channelCount))
                    }
                    TvButton(onClick = { viewModel.savePreset(preset.index) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.multiview_preset_save, preset.name))
                    }
                }
            }
        }
        // Labels are resolved once per composition into a map that the title and the chips share;
        // getValue cannot fail because every enum entry is a key.
        val modeLabels = MultiViewPerformanceMode.entries.associateWith { stringResource(modeText(it)) }
        // The title counts the slots that currently have an engine. Chip keys are enum names, so
        // valueOf maps a selected chip back to its mode.
        SelectionChipRow(
            title = stringResource(R.string.multiview_policy_summary, modeLabels.getValue(state.performanceMode), state.slots.count { it.engine != null }),
            chips = MultiViewPerformanceMode.entries.map { SelectionChip(key = it.name, label = modeLabels.getValue(it)) },
            selectedKey = state.performanceMode.name,
            onChipSelected = { viewModel.setPerformanceMode(MultiViewPerformanceMode.valueOf(it)) },
            contentPadding = PaddingValues(0.dp),
        )
    }

    // getOrNull skips the dialog if the slot list no longer has that index; the dialog's dismiss
    // callback clears optionsSlot.
    optionsSlot?.let { index -> state.slots.getOrNull(index)?.let { slot -> SlotOptionsDialog(slot, state, viewModel, onOpenChannel) { optionsSlot = null } } }
}

/**
 * Draws one slot as a focusable tile: the video underneath, and on top a translucent panel with
 * the slot number, the audio badge, the channel name, the status and the error text.
 */
@Composable
private fun MultiViewSlotTile(slot: MultiViewSlot, audibleBadge: Int?, modifier: Modifier, onClick: () -> Unit, onVideoView: (TextureView) -> Unit) {
    // The engine's playback state is collected only while the slot has an engine; without one,
    // playbackState is null.
    val playbackState = slot.engine?.playbackState?.collectAsState()?.value
    // Order matters: an empty slot shows no status, errors win over loading, and loading wins over
    // a missing engine. For example, a slot with a channel, no engine and neither flag set has a
    // null playbackState, so it falls through to the policy-blocked text.
    val status = when {
        slot.channel == null -> null
        slot.hasError || playbackState == PlaybackState.ERROR -> R.string.multiview_stream_error
        // An IDLE engine shows the same loading text as the slot's own loading flag.
        slot.isLoading || playbackState == PlaybackState.IDLE -> R.string.home_loading
        slot.engine == null -> R.string.multiview_policy_blocked
        playbackState == PlaybackState.BUFFERING -> R.string.player_buffering
        // Any playback state not matched above shows no status line.
        playbackState == PlaybackState.READY -> R.string.a11y_now_playing
        else -> null
    }
    // On focus the tile enlarges to 1.02 and swaps its thin outline for the focus border.
    TvClickableSurface(
        onClick = onClick,
        modifier = modifier.fillMaxSize(),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(14.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.surfaceElevated, focusedContainerColor = AppColors.surfaceEmphasis),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(1.dp, AppColors.outline)),
            focusedBorder = Border(BorderStroke(FocusSpec.borderWidth, AppColors.focus)),
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.02f),
    ) {
        // The slot's picture, as the player screen shows it, under the slot's texts.
        if (slot.channel != null) AndroidView(
            factory = { LayoutInflater.from(it).inflate(com.landerel.player.R.layout.player_texture_view, null) as TextureView },
            modifier = Modifier.matchParentSize().background(Color.Black),
            update = onVideoView,
        )
        // The panel wraps its content in the top-left corner over a 60% opaque canvas colour, so
        // the video stays visible around it.
        Column(modifier = Modifier.wrapContentSize(Alignment.TopStart).background(AppColors.canvas.copy(alpha = 0.6f)).padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Slot numbers are shown counting from 1, while indices start at 0.
                StatusPill(stringResource(R.string.multiview_slot_label, slot.index + 1), AppColors.brandMuted)
                audibleBadge?.let { StatusPill(stringResource(it), AppColors.success.copy(alpha = 0.35f)) }
            }
            Text(
                slot.channel?.name ?: stringResource(R.string.multiview_empty_slot),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The warning colour follows only the slot's own error flag; an engine ERROR state
            // alone shows the error text in the secondary colour.
            status?.let { Text(stringResource(it), color = if (slot.hasError) AppColors.warning else AppColors.textSecondary, style = MaterialTheme.typography.bodySmall) }
            // The slot's error message, when present, is shown in at most two lines beneath the
            // status.
            slot.errorMessage?.let { Text(it, color = AppColors.textTertiary, style = MaterialTheme.typography.bodySmall, maxLines = 2) }
        }
    }
}

/** The centre key's choices for a slot: replace (from favourites and recent channels), remove, pin the sound. */
@Composable
private fun SlotOptionsDialog(slot: MultiViewSlot, state: MultiViewUiState, viewModel: MultiViewViewModel, onOpenChannel: (Channel) -> Unit, onDismiss: () -> Unit) {
    // An empty slot opens straight on the replacement list; a filled slot opens on the action list
    // and switches to the replacement list through the replace button.
    var replacing by remember { mutableStateOf(slot.channel == null) }
    PremiumDialog(
        title = slot.channel?.name ?: stringResource(R.string.multiview_empty_slot),
        subtitle = if (replacing) stringResource(R.string.multiview_replace_title) else stringResource(R.string.multiview_slot_label, slot.index + 1),
        onDismiss = onDismiss,
        maxWidthFraction = 0.42f,
        content = {
            if (replacing) {
                // With no candidates only this notice shows, because the column below then has no
                // buttons.
                if (state.replacementCandidates.isEmpty()) {
                    Text(stringResource(R.string.multiview_replace_empty), color = AppColors.textSecondary)
                }
                // The candidate list is capped at 260 dp and scrolls beyond that.
                Column(Modifier.heightIn(max = 260.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Picking a channel replaces the slot and then closes the dialog.
                    state.replacementCandidates.forEach { channel ->
                        PremiumDialogActionButton(label = channel.name) { viewModel.replaceSlot(slot.index, channel); onDismiss() }
                    }
                }
            } else {
                // Watch is offered only for a filled slot; the dialog is dismissed before
                // onOpenChannel is called with the channel.
                slot.channel?.let { channel -> PremiumDialogActionButton(label = stringResource(R.string.dashboard_watch_live)) { onDismiss(); onOpenChannel(channel) } }
                // Switches this dialog to the replacement list without closing it.
                PremiumDialogActionButton(label = stringResource(R.string.multiview_replace_slot)) { replacing = true }
                PremiumDialogActionButton(label = stringResource(R.string.multiview_remove_slot)) { viewModel.removeSlot(slot.index); onDismiss() }
                // On the pinned slot the button offers a return to focus-following sound, and on
                // any other slot it offers to pin; both cases call togglePinnedAudio.
                val pinned = state.pinnedAudioSlotIndex == slot.index
                PremiumDialogActionButton(label = stringResource(if (pinned) R.string.multiview_audio_follow_focus else R.string.multiview_pin_audio)) {
                    viewModel.togglePinnedAudio(slot.index)
                    onDismiss()
                }
            }
        },
        footer = { PremiumDialogFooterButton(label = stringResource(R.string.settings_cancel), onClick = onDismiss) },
    )
}

/**
 * The when covers every performance mode without an else branch, so a new mode does not compile
 * until it has a label here.
 */
internal fun modeText(mode: MultiViewPerformanceMode): Int = when (mode) {
    MultiViewPerformanceMode.AUTO -> R.string.multiview_policy_auto
    MultiViewPerformanceMode.CONSERVATIVE -> R.string.multiview_policy_conservative
    MultiViewPerformanceMode.BALANCED -> R.string.multiview_policy_balanced
    MultiViewPerformanceMode.MAXIMUM -> R.string.multiview_policy_maximum
}

/** PowerManager's thermal status, as the telemetry line names it. */
private fun thermalText(status: Int): Int = when (status) {
    PowerManager.THERMAL_STATUS_NONE -> R.string.multiview_thermal_normal
    PowerManager.THERMAL_STATUS_LIGHT -> R.string.multiview_thermal_light
    PowerManager.THERMAL_STATUS_MODERATE -> R.string.multiview_thermal_moderate
    PowerManager.THERMAL_STATUS_SEVERE -> R.string.multiview_thermal_severe
    // The three most severe statuses share one critical label, and any value outside the seven
    // listed gets the unknown label.
    PowerManager.THERMAL_STATUS_CRITICAL, PowerManager.THERMAL_STATUS_EMERGENCY, PowerManager.THERMAL_STATUS_SHUTDOWN -> R.string.multiview_thermal_critical
    else -> R.string.multiview_thermal_unknown
}
