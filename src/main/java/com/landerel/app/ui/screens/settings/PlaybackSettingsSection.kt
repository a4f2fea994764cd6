/*
 * Adds the Playback section to the settings list: a title, then one item per player preference.
 * Each item is a PlaybackRow given the preference's flow, its list of choices, a composable that
 * turns a value into text and the repository's suspend setter. A row shows the current value, and
 * a click stores the choice after it in the list, wrapping round to the first, so each preference
 * steps through its choices one click at a time.
 */
package com.landerel.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.screens.player.PlayerViewModel
import com.landerel.app.ui.theme.onSurface
import com.landerel.domain.model.DecoderMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Settings' Playback section: one row per stored player preference the player reads, showing its
 * value; the row steps to the next choice.
 */
internal fun LazyListScope.playbackSettingsSection(viewModel: SettingsViewModel) {
    val prefs = viewModel.preferencesRepository
    item { Text(stringResource(R.string.settings_playback), style = MaterialTheme.typography.titleLarge, color = onSurface, modifier = Modifier.padding(top = 8.dp)) }
    // Speeds come from PlayerViewModel.PLAYBACK_SPEEDS and are shown with an x after the value, so
    // 1.5 reads 1.5x.
    item { PlaybackRow(viewModel, R.string.settings_default_playback_speed, prefs.playerPlaybackSpeed, PlayerViewModel.PLAYBACK_SPEEDS, { "${it}x" }, prefs::setPlayerPlaybackSpeed) }
    item {
        // getValue throws when an entry has no label here, so a DecoderMode entry added later
        // needs its own label.
        val labels = mapOf(DecoderMode.AUTO to R.string.settings_decoder_auto, DecoderMode.HARDWARE to R.string.settings_decoder_hardware, DecoderMode.SOFTWARE to R.string.settings_decoder_software)
        PlaybackRow(viewModel, R.string.settings_decoder_mode, prefs.playerDecoderMode, DecoderMode.entries, { stringResource(labels.getValue(it)) }, prefs::setPlayerDecoderMode)
    }
    // The four timeout preferences share TIMEOUTS and the seconds plural, so each is added through
    // the same loop as its own item.
    listOf(
        Triple(R.string.settings_player_controls_timeout, prefs.playerControlsTimeoutSeconds, prefs::setPlayerControlsTimeoutSeconds),
        Triple(R.string.settings_live_overlay_timeout, prefs.playerLiveOverlayTimeoutSeconds, prefs::setPlayerLiveOverlayTimeoutSeconds),
        Triple(R.string.settings_player_notice_timeout, prefs.playerNoticeTimeoutSeconds, prefs::setPlayerNoticeTimeoutSeconds),
        Triple(R.string.settings_player_diagnostics_timeout, prefs.playerDiagnosticsTimeoutSeconds, prefs::setPlayerDiagnosticsTimeoutSeconds)
    ).forEach { (label, flow, set) ->
        item { PlaybackRow(viewModel, label, flow, TIMEOUTS, { pluralStringResource(R.plurals.settings_timeout_seconds, it, it) }, set) }
    }
    // Shared text for the two switches; their choices list false before true, so a click flips the
    // value, and a value not yet loaded becomes false.
    val onOff: @Composable (Boolean) -> String = { stringResource(if (it) R.string.settings_enabled else R.string.settings_disabled) }
    item { PlaybackRow(viewModel, R.string.settings_media_session, prefs.playerMediaSessionEnabled, listOf(false, true), onOff, prefs::setPlayerMediaSessionEnabled) }
    item { PlaybackRow(viewModel, R.string.settings_prevent_standby, prefs.preventStandbyDuringPlayback, listOf(false, true), onOff, prefs::setPreventStandbyDuringPlayback) }
    item {
        // The setter gets null for auto and the language code for any other choice.
        PlaybackRow(viewModel, R.string.settings_preferred_audio_language, prefs.preferredAudioLanguage, AUDIO_LANGUAGES,
            { if (it == "auto") stringResource(R.string.settings_audio_language_auto) else it }) { prefs.setPreferredAudioLanguage(it.takeIf { it != "auto" }) }
    }
    item {
        // Keys are matched by exact float equality. A stored scale outside these keys still shows
        // as its number with an x, and a click from it moves to the first key, 0.75.
        val sizes = mapOf(0.75f to R.string.settings_subtitle_size_small, 1f to R.string.settings_subtitle_size_default,
            1.25f to R.string.settings_subtitle_size_large, 1.5f to R.string.settings_subtitle_size_extra_large)
        PlaybackRow(viewModel, R.string.settings_subtitle_size, prefs.playerSubtitleTextScale, sizes.keys.toList(), { sizes[it]?.let { id -> stringResource(id) } ?: "${it}x" }, prefs::setPlayerSubtitleTextScale)
    }
    item {
        // A stored colour that isn't a key shows as eight hex digits after a hash, such as
        // #FF808080, and a click from it moves to the first key, white.
        val colours = mapOf(0xFFFFFFFF.toInt() to R.string.settings_subtitle_color_white, 0xFFFFFF00.toInt() to R.string.settings_subtitle_color_yellow,
            0xFF00FFFF.toInt() to R.string.settings_subtitle_color_cyan, 0xFF00FF00.toInt() to R.string.settings_subtitle_color_green)
        PlaybackRow(viewModel, R.string.settings_subtitle_text_color, prefs.playerSubtitleTextColor, colours.keys.toList(), { colours[it]?.let { id -> stringResource(id) } ?: "#%08X".format(it) }, prefs::setPlayerSubtitleTextColor)
    }
    item {
        // The values above 0x7FFFFFFF need toInt() to become Int keys with the same bits; they
        // come out negative.
        val backgrounds = mapOf(0x00000000 to R.string.settings_subtitle_background_transparent, 0x80000000.toInt() to R.string.settings_subtitle_background_dim,
            0xFF000000.toInt() to R.string.settings_subtitle_background_black, 0xFF1A237E.toInt() to R.string.settings_subtitle_background_blue)
        PlaybackRow(viewModel, R.string.settings_subtitle_background, prefs.playerSubtitleBackgroundColor, backgrounds.keys.toList(), { backgrounds[it]?.let { id -> stringResource(id) } ?: "#%08X".format(it) }, prefs::setPlayerSubtitleBackgroundColor)
    }
}

/** A preference's name and value; clicking stores the choice after the current one. */
@Composable
private fun <T> PlaybackRow(viewModel: SettingsViewModel, label: Int, flow: Flow<T>, choices: List<T>, text: @Composable (T) -> String, set: suspend (T) -> Unit) {
    // With initial = null the value is nullable before the first emission, and the text after the
    // colon stays empty until then.
    val value = flow.collectAsState(initial = null).value
    // The next index is (indexOf(value) + 1) % size: with TIMEOUTS, 5 at index 2 gives 6, 60 at
    // index 7 wraps to 2, and null or an unlisted value gives index 0. The write runs in the view
    // model's scope, so it outlives this row leaving the composition.
    TvButton(onClick = { viewModel.viewModelScope.launch { set(choices[(choices.indexOf(value) + 1) % choices.size]) } }) {
        Text("${stringResource(label)}: ${value?.let { text(it) }.orEmpty()}")
    }
}

/**
 * Seconds offered for each of the four timeout preferences.
 */
private val TIMEOUTS = listOf(2, 4, 5, 6, 10, 15, 30, 60)
/**
 * The first entry, auto, is stored as null; the rest are language codes passed to the setter as
 * they are.
 */
private val AUDIO_LANGUAGES = listOf("auto", "en", "fr", "de", "es", "it")
