package com.landerel.player

import android.view.TextureView
import com.landerel.domain.model.DecoderMode
import com.landerel.domain.model.StreamInfo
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

    /** Where playback stands and how long the stream is (0 while unknown, as for live streams). */
    val positionMs: Long
    val durationMs: Long

    /** Loads the stream; playback starts on [play]. */
    fun prepare(streamInfo: StreamInfo)

    fun play()

    fun pause()

    fun seekTo(positionMs: Long)

    fun selectTrack(track: PlayerTrack)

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
