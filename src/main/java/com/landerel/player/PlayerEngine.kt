package com.landerel.player

import android.view.TextureView
import com.landerel.domain.model.DecoderMode
import com.landerel.domain.model.StreamInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Plays one stream at a time. Called on the main thread.
 */
interface PlayerEngine {
    val playbackState: StateFlow<PlaybackState>

    /** The failure that stopped playback; null while none stands. */
    val error: StateFlow<PlayerError?>

    /** Set while a failed load of the stream is retried; null once a new stream is prepared. */
    val retryStatus: StateFlow<PlayerRetryStatus?>

    /** The tracks of the stream now loaded, by kind; the selected ones are marked. */
    val audioTracks: StateFlow<List<PlayerTrack>>
    val subtitleTracks: StateFlow<List<PlayerTrack>>
    val videoQualities: StateFlow<List<PlayerTrack>>

    /** The subtitle cues showing now, one a line, and the style they are drawn in (null: the default). */
    val subtitleText: StateFlow<String> get() = MutableStateFlow("")
    val subtitleStyle: StateFlow<PlayerSubtitleStyle?> get() = MutableStateFlow(null)

    /** The picture's width over its height; 0 while unknown. */
    val videoAspectRatio: StateFlow<Float> get() = MutableStateFlow(0f)

    /** Where playback stands and how long the stream is (0 while unknown, as for live streams). */
    val positionMs: Long
    val durationMs: Long

    /** Loads the stream; playback starts on [play]. */
    fun prepare(streamInfo: StreamInfo)

    fun play()

    fun pause()

    fun seekTo(positionMs: Long)

    fun selectTrack(track: PlayerTrack)

    /** Subtitles off, until a subtitle track is selected again. */
    fun disableSubtitles() {}

    fun setPlaybackSpeed(speed: Float) {}

    /** An ISO 639 code; null for the stream's own choice. */
    fun setPreferredAudioLanguage(language: String?) {}

    /** The view the picture is drawn on; null detaches it. */
    fun setVideoView(view: TextureView?)

    /** Frees the player; the engine can prepare again afterwards. */
    fun release()

    /** Takes effect when the next stream's decoders are chosen. */
    fun setDecoderMode(mode: DecoderMode)

    fun setMediaSessionEnabled(enabled: Boolean)

    fun setSubtitleStyle(style: PlayerSubtitleStyle)

    fun setMuted(muted: Boolean)
}
