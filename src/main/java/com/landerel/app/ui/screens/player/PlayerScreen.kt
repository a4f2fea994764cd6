/*
 * The player screen's composable turns the view model's flows into state, calls open once, and
 * keeps which panel is showing in local state. Every remote key comes to the root box, which
 * either acts on it itself or leaves it to the focused panel. Effects keyed on state drive the
 * panel's life: the overlay timeout closes the side lists, a controls timer closes the controls, a
 * playback error opens the error panel, and a retry loop moves the focus into whatever is on top.
 * Layers are drawn in order: the video, subtitles, diagnostics, notices, the live overlay, the
 * open panel and the resume prompt last.
 */
package com.landerel.app.ui.screens.player

import android.app.Activity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.MainActivity
import com.landerel.app.R
import com.landerel.app.ui.design.AppColors
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.screens.player.overlay.ComposableSingletonsPlayerControlsChromeKt
import com.landerel.app.ui.screens.player.overlay.ComposableSingletonsPlayerOverlaysKt
import com.landerel.app.ui.screens.player.overlay.ComposableSingletonsPlayerSystemOverlaysKt
import com.landerel.app.ui.screens.player.overlay.SeasonItemContent
import com.landerel.domain.model.ContentType
import com.landerel.player.PlayerTrack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The player: the picture full screen with what the view model publishes over it. On a live
 * channel up and down zap through the playlist, centre opens the channel list, left the
 * categories, right the controls; in a movie or episode left and right seek and centre opens the
 * controls. Back closes a panel, then the player.
 */
@Composable
fun PlayerScreen(
    contentType: ContentType,
    contentId: Long,
    categoryId: Long,
    isVirtual: Boolean,
    seriesId: Long,
    onBack: () -> Unit,
    archiveStart: Long = 0L,
    archiveEnd: Long = 0L,
    viewModel: PlayerViewModel = hiltViewModel()
) {
    // Used as an Activity for the window flags and as MainActivity for picture in picture. as?
    // gives null for other contexts, and those calls are then skipped.
    val context = LocalContext.current
    val channel by viewModel.currentChannelFlow.collectAsState()
    val channels by viewModel.currentChannelFlowList.collectAsState()
    val channelNumber by viewModel.displayChannelNumberFlow.collectAsState()
    val overlayVisible by viewModel._liveOverlayVisible.collectAsState()
    val notice by viewModel._playerNotice.collectAsState()
    val programmes by viewModel._programmes.collectAsState()
    val categories by viewModel.availableCategoriesFlow.collectAsState()
    val lastCategory by viewModel._lastVisitedCategory.collectAsState()
    val resume by viewModel._resumePrompt.collectAsState()
    val seek by viewModel._seekPreview.collectAsState()
    val seasons by viewModel._seasons.collectAsState()
    val title by viewModel._title.collectAsState()
    val recording by viewModel._currentChannelRecording.collectAsState()
    val diagnostics by viewModel._playerDiagnostics.collectAsState()
    val started by viewModel._streamStarted.collectAsState()
    val muted by viewModel.isMuted.collectAsState()
    val paused by viewModel._paused.collectAsState()
    val speed by viewModel._playbackSpeed.collectAsState()
    val aspect by viewModel._aspectRatio.collectAsState()
    val videoAspect by viewModel.playerEngine.videoAspectRatio.collectAsState()
    val subtitleText by viewModel.playerEngine.subtitleText.collectAsState()
    val subtitleStyle by viewModel.playerEngine.subtitleStyle.collectAsState()
    val playbackError by viewModel._playbackError.collectAsState()
    val diagnosticsVisible by viewModel._diagnosticsVisible.collectAsState()
    val recentChannels by viewModel.recentChannelsFlow.collectAsState()
    // Starts as true until the preference emits, so with the default the screen is kept on from
    // the first frame.
    val preventStandby by viewModel.preferencesRepository.preventStandbyDuringPlayback.collectAsState(true)
    // Each key in the controls restarts the controls timeout.
    var controlsKeys by remember { mutableStateOf(0) }
    // The order is fixed: 0 is audio, 1 subtitles, 2 video qualities. It matches kinds below, and
    // the subtitle Off entry reads index 1. There are always three collectAsState calls, so the
    // call order is stable across recompositions.
    val tracks = listOf(viewModel.audioTracks, viewModel.subtitleTracks, viewModel.videoQualities).map { it.collectAsState().value }
    // Held only in remember, so the screen enters with no panel.
    var panel by remember { mutableStateOf(PlayerPanel.NONE) }
    // The focus targets: the root for no panel, one per panel for its first focusable row or
    // button, and the resume prompt.
    val rootFocus = remember { FocusRequester() }
    val panelFocus = remember { FocusRequester() }
    val resumeFocus = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    // A programme's recording plays as a movie does: its title and duration, seeking, no zapping.
    val isLive = contentType == ContentType.LIVE && archiveStart == 0L
    // The same function object for the life of the view model. Calling it shows the live overlay
    // and restarts its hide timer.
    val keepOverlay = remember(viewModel) { LiveOverlayInteractionRef(viewModel) }

    // Keyed on Unit: open runs once when the screen enters composition, and later changes to the
    // parameters don't call it again.
    LaunchedEffect(Unit) { viewModel.open(contentType, contentId, categoryId, isVirtual, seriesId, archiveStart, archiveEnd) }
    // Runs again whenever the preference changes. What PlayerWindowDisposeEffect returns is this
    // effect's dispose result for the window.
    DisposableEffect(preventStandby) {
        if (preventStandby) (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        PlayerWindowDisposeEffect((context as? Activity)?.window)
    }
    // Picture in picture is allowed while the player is on screen. The dispose side is left to
    // PlayerActivityDisposeEffect with the activity and view model.
    DisposableEffect(Unit) {
        (context as? MainActivity)?.playerPictureInPictureEnabled = true
        PlayerActivityDisposeEffect(context as? MainActivity, viewModel)
    }
    // The channel and category lists close with the overlay, so the overlay timeout also times
    // them out. The controls have their own timer below.
    LaunchedEffect(overlayVisible) {
        if (!overlayVisible && (panel == PlayerPanel.CHANNELS || panel == PlayerPanel.CATEGORIES)) panel = PlayerPanel.NONE
    }
    // The resume prompt takes focus before any panel. A requester that isn't attached yet throws
    // or fails, so it is tried up to 20 times 50 ms apart, about one second.
    LaunchedEffect(panel, resume.show) {
        val target = when {
            resume.show -> resumeFocus
            panel == PlayerPanel.NONE -> rootFocus
            else -> panelFocus
        }
        // A lazy list places its rows a frame or two after the panel opens.
        repeat(FOCUS_TRIES) { if (runCatching { target.requestFocus() }.getOrDefault(false)) return@LaunchedEffect else delay(50) }
    }
    // Each new seek state restarts the timer, so the preview goes 1.5 s after the last seek.
    LaunchedEffect(seek) {
        if (seek.visible) {
            delay(SEEK_PREVIEW_MS)
            viewModel.hideSeekPreview()
        }
    }
    // Keyed on the key counter as well, so each key in the controls starts the wait again. The
    // controls close after the view model's timeout with no key pressed.
    LaunchedEffect(panel, controlsKeys) {
        if (panel == PlayerPanel.CONTROLS) {
            delay(viewModel.playerControlsTimeoutMs)
            panel = PlayerPanel.NONE
        }
    }
    // An error opens the error panel over any other. When the error clears, only the error panel
    // closes.
    LaunchedEffect(playbackError) {
        if (playbackError != null) panel = PlayerPanel.ERROR else if (panel == PlayerPanel.ERROR) panel = PlayerPanel.NONE
    }
    // Off while no panel is open, so Back then reaches the outer handler and leaves the player.
    BackHandler(enabled = panel != PlayerPanel.NONE) { panel = PlayerPanel.NONE }

    // The root sees the keys that the focused panel did not consume. Play/pause works outside live
    // in any state. Back closes any panel. The rest apply only with no panel and no resume prompt.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(rootFocus)
            .focusable()
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.MediaPlayPause && !isLive) return@onKeyEvent true.also { viewModel.togglePause() }
                // Back closes a panel here, before Compose takes it to move the focus out of the panel onto this box.
                if (event.type == KeyEventType.KeyDown && event.key == Key.Back && panel != PlayerPanel.NONE) return@onKeyEvent true.also { panel = PlayerPanel.NONE }
                // false hands the key on to default handling, such as moving the focus.
                if (event.type != KeyEventType.KeyDown || panel != PlayerPanel.NONE || resume.show) return@onKeyEvent false
                when (event.key) {
                    // On live the zap consumes the key. Elsewhere the result is false, so up and
                    // down go on to default handling.
                    Key.DirectionUp -> isLive.also { if (it) viewModel.zap(-1) }
                    Key.DirectionDown -> isLive.also { if (it) viewModel.zap(1) }
                    // keepOverlay raises the overlay along with the list, so the list lives on the
                    // overlay's timer and closes with it.
                    Key.DirectionCenter, Key.Enter -> true.also {
                        if (isLive) keepOverlay()
                        panel = if (isLive) PlayerPanel.CHANNELS else PlayerPanel.CONTROLS
                    }
                    Key.DirectionLeft -> true.also {
                        // Live opens the categories with the overlay up. Otherwise it seeks back
                        // 10 s.
                        if (isLive) keepOverlay().also { panel = PlayerPanel.CATEGORIES } else viewModel.seekBy(-SEEK_STEP_MS)
                    }
                    Key.DirectionRight -> true.also {
                        // Live opens the controls without touching the overlay. Otherwise it seeks
                        // forward 10 s.
                        if (isLive) panel = PlayerPanel.CONTROLS else viewModel.seekBy(SEEK_STEP_MS)
                    }
                    else -> false
                }
            }
    ) {
        // The TextureView is inflated once. update runs whenever this view recomposes, so
        // setVideoView is called again with the same view.
        AndroidView(
            factory = { LayoutInflater.from(it).inflate(com.landerel.player.R.layout.player_texture_view, null) as TextureView },
            modifier = when (aspect) {
                // FIT letterboxes at the video's ratio, 16:9 while that is not yet known (0 or
                // less). FILL stretches to the screen. ZOOM fills the screen and scales by 4/3, so
                // the edges fall off screen.
                AspectRatio.FIT -> Modifier.align(Alignment.Center).aspectRatio(videoAspect.takeIf { it > 0 } ?: (16f / 9))
                AspectRatio.FILL -> Modifier.fillMaxSize()
                AspectRatio.ZOOM -> Modifier.fillMaxSize().scale(ZOOM_SCALE)
            },
            update = { viewModel.playerEngine.setVideoView(it) }
        )
        // The size is 24 sp times the style's scale. Without a style the text is white on the
        // 0x80-alpha black background.
        if (subtitleText.isNotEmpty()) {
            Text(
                subtitleText,
                color = Color(subtitleStyle?.textColorArgb ?: android.graphics.Color.WHITE),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = (SUBTITLE_SP * (subtitleStyle?.textScale ?: 1f)).sp),
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp)
                    .background(Color(subtitleStyle?.textBackgroundArgb ?: 0x80000000.toInt())).padding(horizontal = 8.dp)
            )
        }
        if (diagnosticsVisible) {
            Column(Modifier.align(Alignment.TopEnd).padding(24.dp).background(AppColors.canvas.copy(alpha = 0.85f)).padding(16.dp)) {
                Text(stringResource(R.string.player_diagnostics_title), color = Color.White, style = MaterialTheme.typography.titleMedium)
                Text("${stringResource(R.string.player_diagnostics_playback_state)}: ${diagnostics.playbackState}", color = AppColors.textSecondary)
                Text("${stringResource(R.string.player_diagnostics_decoder)}: ${diagnostics.decoderMode}", color = AppColors.textSecondary)
            }
        }
        Column(Modifier.align(Alignment.TopCenter).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Matched against the text the diagnostics carry for the engine's state.
            if (diagnostics.playbackState == "BUFFERING") Text(stringResource(R.string.player_buffering), color = AppColors.textSecondary)
            notice?.let { Text(it.message, color = AppColors.warning, style = MaterialTheme.typography.titleMedium) }
            // durationMs is read as a plain property, so the text refreshes only when this scope
            // recomposes, as on a new seek state.
            if (seek.visible) Text("${seek.title}  ${clock(seek.positionMs)} / ${clock(viewModel.playerEngine.durationMs)}", color = Color.White)
        }
        if (isLive && overlayVisible) {
            LazyColumn(
                Modifier.align(Alignment.BottomEnd).width(420.dp).padding(24.dp)
                    .background(AppColors.canvas.copy(alpha = 0.85f)).padding(16.dp)
            ) {
                item {
                    Text("$channelNumber  ${channel?.name.orEmpty()}", color = Color.White, style = MaterialTheme.typography.headlineSmall)
                    // Shows the first programme, in list order, that has already started.
                    Text(
                        programmes.firstOrNull { it.startTime <= System.currentTimeMillis() }?.title ?: stringResource(R.string.player_no_guide_data),
                        color = AppColors.textSecondary
                    )
                    if (started) Text(stringResource(R.string.player_live_now), color = AppColors.success)
                    if (recording != null) Text(stringResource(R.string.player_recording_started), color = AppColors.warning)
                }
                item(content = ComposableSingletonsPlayerOverlaysKt.upcomingSchedule)
                // The next four programmes in list order that start after now. The key pairs the
                // id with the start time.
                items(programmes.filter { it.startTime > System.currentTimeMillis() }.take(UPCOMING_COUNT), key = { it.id to it.startTime }) {
                    Text("${hourMinute(it.startTime)}  ${it.title}", color = AppColors.textSecondary)
                }
            }
        }
        when (panel) {
            PlayerPanel.CHANNELS -> {
                // If the current channel is not in the list, -1 becomes 0, so the focus goes to
                // the first row.
                val current = channels.indexOfFirst { it.id == channel?.id }.coerceAtLeast(0)
                val listState = rememberLazyListState()
                // Scrolls once, when the list first has rows, so the current row is composed and
                // its focus requester attached before the focus loop gives up.
                LaunchedEffect(channels.isNotEmpty()) { if (channels.isNotEmpty()) listState.scrollToItem(current) }
                // Every key in the list restarts the overlay timer, which keeps the list open
                // while it is used.
                SidePanel(listState, { keepOverlay() }) {
                    item(content = ComposableSingletonsPlayerOverlaysKt.channelListHint)
                    itemsIndexed(channels, key = { _, it -> it.id }) { index, item ->
                        PanelRow(
                            "${resolveChannelNumber(viewModel, item, index)}. ${item.name}",
                            if (index == current) Modifier.focusRequester(panelFocus) else Modifier
                        ) { viewModel.playChannel(item) }
                    }
                    // Recent channels show their own channel number, not a number worked out from
                    // their place. The "recent-" key prefix keeps a channel that is in both lists
                    // from repeating a key.
                    if (recentChannels.isNotEmpty()) item { Text(stringResource(R.string.player_recent_channels), color = AppColors.textSecondary) }
                    items(recentChannels, key = { "recent-${it.id}" }) { item ->
                        PanelRow("${item.channelNumber}. ${item.name}", Modifier) { viewModel.playChannel(item) }
                    }
                }
            }
            PlayerPanel.CATEGORIES -> {
                // The focus goes to the last visited category, else the current channel's
                // category, else the first row.
                val selected = categories.indexOfFirst { it.id == (lastCategory?.id ?: channel?.categoryId) }.coerceAtLeast(0)
                SidePanel(rememberLazyListState(), { keepOverlay() }) {
                    item(content = ComposableSingletonsPlayerOverlaysKt.categoriesLabel)
                    if (lastCategory != null) item(content = ComposableSingletonsPlayerOverlaysKt.lastGroupHint)
                    itemsIndexed(categories, key = { _, it -> it.id }) { index, category ->
                        PanelRow(category.name, if (index == selected) Modifier.focusRequester(panelFocus) else Modifier) {
                            // Loads the chosen category's playlist and swaps to the channel list,
                            // so the next key moves through the new channels.
                            viewModel.selectPlaylist(category.id, category.isVirtual)
                            panel = PlayerPanel.CHANNELS
                        }
                    }
                }
            }
            // Counts every key before the buttons see it, restarting the controls timer. Returning
            // false lets the key still reach them.
            PlayerPanel.CONTROLS -> Column(
                Modifier.align(Alignment.BottomStart).fillMaxWidth().onPreviewKeyEvent { controlsKeys++; false }.background(AppColors.canvas.copy(alpha = 0.85f)).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(title, color = Color.White, style = MaterialTheme.typography.titleLarge)
                // Read once per recomposition, not as a flow.
                if (!isLive) Text("${clock(viewModel.playerEngine.positionMs)} / ${clock(viewModel.playerEngine.durationMs)}", color = AppColors.textSecondary)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Close takes the focus when the controls open. It leaves the player through
                    // onBack.
                    TvClickableSurface(onClick = onBack, modifier = Modifier.focusRequester(panelFocus), content = ComposableSingletonsPlayerControlsChromeKt.closeLabel)
                    if (!isLive) ControlButton(stringResource(if (paused) R.string.player_play else R.string.player_pause)) { viewModel.togglePause() }
                    ControlButton(stringResource(if (muted) R.string.player_unmute else R.string.player_mute), ToggleMuteRef(viewModel))
                    if (isLive) {
                        ControlButton(
                            stringResource(if (recording == null) R.string.player_record else R.string.player_stop_recording),
                            if (recording == null) StartManualRecordingRef(viewModel) else StopCurrentRecordingRef(viewModel)
                        )
                    }
                    if (contentType == ContentType.SERIES_EPISODE && seasons.isNotEmpty()) {
                        ControlButton(stringResource(R.string.player_episodes)) { panel = PlayerPanel.EPISODES }
                    }
                    if (notice != null) ControlButton(stringResource(R.string.action_clear), DismissPlayerNoticeRef(viewModel))
                    if (!isLive) ControlButton("${stringResource(R.string.player_playback_speed_title)}: ${speed}x") { viewModel.cyclePlaybackSpeed() }
                    ControlButton("${stringResource(R.string.player_aspect_ratio_label)}: ${aspect.name.lowercase()}") { viewModel.cycleAspectRatio() }
                    ControlButton(stringResource(R.string.player_action_diagnostics)) { viewModel.showDiagnostics() }
                    ControlButton(stringResource(R.string.player_stop_casting), StopCastingRef(viewModel))
                }
                val kinds = listOf(R.string.player_audio, R.string.player_subs, R.string.player_video_quality)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The Off entry appears only when subtitle tracks exist, and it is ticked
                    // while none is selected.
                    if (tracks[1].isNotEmpty()) item {
                        ControlButton("${stringResource(R.string.player_subs)}: ${stringResource(R.string.player_track_off)}${if (tracks[1].none { it.selected }) " ✓" else ""}") {
                            viewModel.playerEngine.disableSubtitles()
                        }
                    }
                    // kinds and tracks share their order, so zip pairs each label with its list.
                    // The key starts with the label's resource id, so the three groups in one row
                    // can't share a key.
                    kinds.zip(tracks).forEach { (kind, list) ->
                        items(list, key = { "$kind-${it.groupIndex}-${it.trackIndex}" }) { track: PlayerTrack ->
                            ControlButton("${stringResource(kind)}: ${track.label}${if (track.selected) " ✓" else ""}") {
                                viewModel.playerEngine.selectTrack(track)
                            }
                        }
                    }
                }
            }
            PlayerPanel.EPISODES -> {
                // Starts on the season being watched. remember has no key, so the choice lasts
                // while the panel is open and is reset when it reopens.
                val selectedNumber = remember { mutableStateOf<Int?>(viewModel.currentHistory?.seasonNumber) }
                // If no season matches, the first is shown; the controls offer this panel only
                // when seasons is not empty.
                val season = seasons.firstOrNull { it.seasonNumber == selectedNumber.value } ?: seasons.first()
                val episodeFocus = remember { FocusRequester() }
                Row(
                    Modifier.align(Alignment.CenterStart).fillMaxHeight().background(AppColors.canvas.copy(alpha = 0.85f)).padding(24.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    LazyColumn(Modifier.width(220.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        itemsIndexed(seasons, key = { _, it -> it.seasonNumber }) { index, _ ->
                            SeasonItemContent(seasons, season, panelFocus, episodeFocus, selectedNumber)(this, index)
                        }
                    }
                    LazyColumn(Modifier.width(360.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Sorted on every composition. The first episode gets episodeFocus.
                        itemsIndexed(season.episodes.sortedWith(EpisodeNumberComparator()), key = { _, it -> it.id }) { index, episode ->
                            PanelRow("${episode.episodeNumber}. ${episode.title}", if (index == 0) Modifier.focusRequester(episodeFocus) else Modifier) {
                                // Without a current history the row does nothing; the provider id
                                // comes from that history.
                                val history = viewModel.currentHistory ?: return@PanelRow
                                // Launched in the screen's scope, so leaving the screen cancels
                                // it. The panel closes at once, without waiting for the episode.
                                scope.launch { viewModel.playEpisode(seriesId, history.providerId, episode) }
                                panel = PlayerPanel.NONE
                            }
                        }
                    }
                }
            }
            PlayerPanel.ERROR -> Column(
                Modifier.align(Alignment.Center).width(480.dp).background(AppColors.surfaceElevated).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The error can clear a frame before the effect closes this panel; the column then
                // stays empty.
                val error = playbackError ?: return@Column
                Text(stringResource(R.string.player_error_title), color = Color.White, style = MaterialTheme.typography.titleLarge)
                Text(error.message, color = AppColors.textSecondary)
                // The recovery the failure names: retry on a network failure, else the next channel or back.
                val recovery = when {
                    // A network failure offers retry even on live. Otherwise live offers the next
                    // channel, and anything else offers going back.
                    error.recoveryType == PlayerRecoveryType.NETWORK -> R.string.player_retry
                    isLive -> R.string.player_next
                    else -> R.string.player_error_back
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The action follows the same rule as the label: retry, else zap on live, else
                    // back.
                    TvClickableSurface(
                        onClick = { if (recovery == R.string.player_retry) viewModel.retryPlayback() else if (isLive) viewModel.zap(1) else onBack() },
                        modifier = Modifier.focusRequester(panelFocus)
                    ) { Text(stringResource(recovery), color = Color.White, modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp)) }
                    // A separate back button appears unless the main button already goes back.
                    if (recovery != R.string.player_error_back) ControlButton(stringResource(R.string.player_error_back), onBack)
                }
            }
            PlayerPanel.NONE -> Unit
        }
        // Drawn last so it sits above every panel. While it shows, the root ignores the arrow keys
        // and the focus effect targets its first button.
        if (resume.show) {
            Column(
                Modifier.align(Alignment.Center).width(360.dp).background(AppColors.surfaceElevated).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("${resume.title}  ${clock(resume.positionMs)}", color = Color.White)
                // Continues from the saved position; the button below starts from the beginning.
                TvClickableSurface(
                    onClick = { viewModel.resumePlayback(fromStart = false) },
                    modifier = Modifier.fillMaxWidth().focusRequester(resumeFocus),
                    content = ComposableSingletonsPlayerSystemOverlaysKt.resume
                )
                TvClickableSurface(
                    onClick = { viewModel.resumePlayback(fromStart = true) },
                    modifier = Modifier.fillMaxWidth(),
                    content = ComposableSingletonsPlayerSystemOverlaysKt.resumeStartOver
                )
            }
        }
    }
}

/** A list down the left edge with the scroll arrows; every key in it keeps the overlay up. */
@Composable
private fun SidePanel(state: LazyListState, onKey: () -> Unit, content: androidx.compose.foundation.lazy.LazyListScope.() -> Unit) {
    // The preview handler calls onKey for each key and returns false, so rows still get the key.
    Box(
        Modifier.fillMaxHeight().width(380.dp).background(AppColors.canvas.copy(alpha = 0.85f))
            .onPreviewKeyEvent { onKey(); false }
    ) {
        LazyColumn(state = state, modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
        // Each arrow shows only while the list can scroll further that way.
        AnimatedVisibility(state.canScrollBackward, Modifier.align(Alignment.TopCenter), content = ComposableSingletonsPlayerOverlaysKt.upArrow)
        AnimatedVisibility(state.canScrollForward, Modifier.align(Alignment.BottomCenter), content = ComposableSingletonsPlayerOverlaysKt.downArrow)
    }
}

@Composable
private fun PanelRow(text: String, modifier: Modifier, onClick: () -> Unit) {
    TvClickableSurface(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Text(text, color = Color.White, modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
    }
}

/**
 * onClick may return a value, so function references that return one can be passed. The value is
 * thrown away.
 */
@Composable
private fun ControlButton(text: String, onClick: () -> Any?) {
    TvClickableSurface(onClick = { onClick() }) {
        Text(text, color = Color.White, modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp))
    }
}

/**
 * Whole seconds as h:mm:ss, with hours not wrapped. Example: 3 725 000 ms is 3725 s, shown as
 * 1:02:05.
 */
private fun clock(ms: Long): String = (ms / 1000).let { "%d:%02d:%02d".format(it / 3600, it / 60 % 60, it % 60) }

/**
 * 24-hour time in the device's locale and default time zone, with a new formatter on each call.
 */
private fun hourMinute(ms: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(ms))

/**
 * Each left or right press on a movie or episode seeks this far.
 */
private const val SEEK_STEP_MS = 10_000L
/**
 * How long the seek preview stays after the last seek.
 */
private const val SEEK_PREVIEW_MS = 1_500L
/**
 * How many upcoming programmes the live overlay lists.
 */
private const val UPCOMING_COUNT = 4
/**
 * Tries at 50 ms apart, about one second for a panel's focus target to attach.
 */
private const val FOCUS_TRIES = 20
/**
 * The ZOOM scale; the part of the picture beyond the screen is not seen.
 */
private const val ZOOM_SCALE = 4f / 3
/**
 * Subtitle size before the style's scale is applied.
 */
private const val SUBTITLE_SP = 24f
