/*
 * Runs one ExoPlayer behind the PlayerEngine contract and turns its listener callbacks into state
 * flows that the screens collect. Settings are kept in fields: decoder kind, audio focus,
 * resolution cap, audio language, speed, mute, media session and video target. A setter applies
 * its setting to a live player at once, and player() replays every stored setting whenever it
 * builds a new player, so settings may be given before or after prepare. player() builds the
 * player lazily on the main looper. release() drops it and resets the track and state flows, and
 * the next prepare or play builds a fresh one. Load retries reach the screen through the
 * load-error policy.
 */
package com.landerel.player

import android.content.Context
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.session.MediaSession
import com.landerel.domain.model.DecoderMode
import com.landerel.domain.model.StreamInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * A [PlayerEngine] on Media3's ExoPlayer, loading streams through the app's OkHttp client. The
 * ExoPlayer is built on first use and lives on the main looper.
 */
class Media3PlayerEngine @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient
) : PlayerEngine {
    /**
     * Starts at IDLE, follows the listener's callbacks, and goes back to IDLE on release.
     */
    private val _playbackState = MutableStateFlow(PlaybackState.IDLE)
    override val playbackState: StateFlow<PlaybackState> = _playbackState.asStateFlow()
    /**
     * Set by onPlayerError and cleared only by prepare, so it outlives release.
     */
    private val _error = MutableStateFlow<PlayerError?>(null)
    override val error: StateFlow<PlayerError?> = _error.asStateFlow()
    /**
     * Written from the load-error policy on the loading thread and cleared by prepare.
     */
    private val _retryStatus = MutableStateFlow<PlayerRetryStatus?>(null)
    override val retryStatus: StateFlow<PlayerRetryStatus?> = _retryStatus.asStateFlow()

    private val _audioTracks = MutableStateFlow<List<PlayerTrack>>(emptyList())
    override val audioTracks: StateFlow<List<PlayerTrack>> = _audioTracks.asStateFlow()
    private val _subtitleTracks = MutableStateFlow<List<PlayerTrack>>(emptyList())
    override val subtitleTracks: StateFlow<List<PlayerTrack>> = _subtitleTracks.asStateFlow()
    private val _videoQualities = MutableStateFlow<List<PlayerTrack>>(emptyList())
    override val videoQualities: StateFlow<List<PlayerTrack>> = _videoQualities.asStateFlow()
    /**
     * The current cues joined by newlines; emptied by disableSubtitles and release.
     */
    private val _subtitleText = MutableStateFlow("")
    override val subtitleText: StateFlow<String> = _subtitleText.asStateFlow()
    /**
     * Stays 0 until a video size with a positive height arrives; release does not reset it.
     */
    private val _videoAspectRatio = MutableStateFlow(0f)
    override val videoAspectRatio: StateFlow<Float> = _videoAspectRatio.asStateFlow()

    /**
     * Read straight from the player on each access, so the value is live, and 0 while there is no
     * player.
     */
    override val positionMs: Long get() = player?.currentPosition ?: 0L
    /**
     * A duration not yet known comes as C.TIME_UNSET and is reported as 0, the same as having no
     * player.
     */
    override val durationMs: Long get() = player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L
    /** Whether the player plays once it is ready (false while paused). */
    internal val playing: Boolean get() = player?.playWhenReady == true

    /**
     * Null until player() builds it, and null again after release; each setter below only stores
     * its field while this is null.
     */
    private var player: ExoPlayer? = null
    private var videoView: TextureView? = null
    private var mediaSession: MediaSession? = null
    /**
     * Read by codecSelector each time decoders are chosen, so a change affects the next choice and
     * not decoders already in use.
     */
    private var decoderMode = DecoderMode.AUTO
    private var mediaSessionEnabled = false
    private var bypassAudioFocus = false
    private var constrainResolutionForMultiView = false
    private var muted = false

    /** Where the video is drawn when the screen hands over a surface of its own (the TV input's). */
    private var videoSurface: Surface? = null

    /** Kept for the subtitle view that shows this engine's cues. */
    private val _subtitleStyle = MutableStateFlow<PlayerSubtitleStyle?>(null)
    override val subtitleStyle: StateFlow<PlayerSubtitleStyle?> = _subtitleStyle.asStateFlow()

    /** The speed the player plays at, kept for a player built later. */
    var playbackSpeed = 1f
        private set
    private var preferredAudioLanguage: String? = null

    // Read each time decoders are chosen: the preferred kind of decoder comes first.
    private val codecSelector = MediaCodecSelector { mimeType, secure, tunneling ->
        val decoders = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling)
        // Take a default list of [software A, hardware B]. HARDWARE sorts by !hardwareAccelerated,
        // so B (false) comes before A (true). sortedBy is stable, so ties keep the default order,
        // and AUTO keeps that order untouched.
        when (decoderMode) {
            DecoderMode.AUTO -> decoders
            DecoderMode.HARDWARE -> decoders.sortedBy { !it.hardwareAccelerated }
            DecoderMode.SOFTWARE -> decoders.sortedBy { !it.softwareOnly }
        }
    }

    /**
     * Added to each player as player() builds it; it maps ExoPlayer's callbacks onto this engine's
     * flows.
     */
    internal val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Player.STATE_IDLE falls to the else branch, which reports ERROR while the player
            // holds an error and IDLE otherwise.
            _playbackState.value = when (playbackState) {
                Player.STATE_BUFFERING -> PlaybackState.BUFFERING
                Player.STATE_READY -> PlaybackState.READY
                Player.STATE_ENDED -> PlaybackState.ENDED
                // A failed player falls back to idle while its error stands.
                else -> if (player?.playerError != null) PlaybackState.ERROR else PlaybackState.IDLE
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            // All three lists are rebuilt from the same Tracks snapshot, so their group indexes
            // match the lookup in selectTrack.
            _audioTracks.value = tracksOf(tracks, C.TRACK_TYPE_AUDIO)
            _subtitleTracks.value = tracksOf(tracks, C.TRACK_TYPE_TEXT)
            _videoQualities.value = tracksOf(tracks, C.TRACK_TYPE_VIDEO)
        }

        override fun onCues(cueGroup: CueGroup) {
            // Cues without text, such as bitmap cues, are dropped; the cues "Hi" and "there" give
            // "Hi\nthere".
            _subtitleText.value = cueGroup.cues.mapNotNull { it.text }.joinToString("\n")
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Accounts for non-square pixels: 720x576 with a pixel ratio of 1.4222 gives 720 ×
            // 1.4222 / 576 ≈ 1.78. A zero height is skipped, so the division never runs on it.
            if (videoSize.height > 0) _videoAspectRatio.value = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        }

        override fun onPlayerError(error: PlaybackException) {
            _playbackState.value = PlaybackState.ERROR
            // Falls back to the error code's name when the exception has no message.
            _error.value = PlayerError(error.message ?: error.errorCodeName)
        }
    }

    // Called on the loading thread for each failed load the default policy retries.
    private val loadErrorPolicy = object : DefaultLoadErrorHandlingPolicy() {
        // Keeps the default delay. C.TIME_UNSET means the default policy will not retry, so a
        // status is published only for a real retry, with the number of errors so far as its
        // attempt.
        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long =
            super.getRetryDelayMsFor(loadErrorInfo).also { delayMs ->
                if (delayMs != C.TIME_UNSET) _retryStatus.value = PlayerRetryStatus(loadErrorInfo.errorCount)
            }
    }

    /**
     * Returns the existing player or builds one. The steps in also replay the stored settings, so
     * anything set while no player existed still takes effect.
     */
    private fun player(): ExoPlayer = player ?: ExoPlayer.Builder(
        context,
        DefaultRenderersFactory(context).setMediaCodecSelector(codecSelector)
    )
        .setMediaSourceFactory(
            DefaultMediaSourceFactory(OkHttpDataSource.Factory(okHttpClient))
                .setLoadErrorHandlingPolicy(loadErrorPolicy)
        )
        .setLooper(Looper.getMainLooper())
        .build()
        .also { created ->
            player = created
            // The listener is added before the settings are applied, so the flows follow the new
            // player from its first callback.
            created.addListener(listener)
            applyAudioFocus(created)
            applyResolutionLimit(created)
            applyMediaSession(created)
            applyAudioLanguage(created)
            created.setPlaybackSpeed(playbackSpeed)
            created.volume = if (muted) 0f else 1f
            // The app's texture view, or the surface a TV app hands the input service.
            videoView?.let(created::setVideoTextureView) ?: created.setVideoSurface(videoSurface)
        }

    private fun tracksOf(tracks: Tracks, type: Int): List<PlayerTrack> =
        tracks.groups.withIndex().filter { it.value.type == type }.flatMap { (groupIndex, group) ->
            (0 until group.length).map { trackIndex ->
                val format = group.getTrackFormat(trackIndex)
                // The label is the format's label, then its language, then its height (for example
                // "1080p"). Failing those, it is type.group.track: a text track with none of
                // these, at group 4 track 0, gives "3.4.0".
                val label = format.label ?: format.language
                    ?: if (format.height > 0) "${format.height}p" else "${type}.${groupIndex}.${trackIndex}"
                // groupIndex counts over all groups, not only those of this type, which is what
                // selectTrack indexes into.
                PlayerTrack(groupIndex, trackIndex, label, group.isTrackSelected(trackIndex))
            }
        }

    override fun prepare(streamInfo: StreamInfo) {
        val item = MediaItem.Builder()
            .setUri(streamInfo.url)
            .setMediaMetadata(MediaMetadata.Builder().setTitle(streamInfo.title).build())
            .build()
        // Clears the previous stream's error and retry notice before loading the new one.
        _error.value = null
        _retryStatus.value = null
        // Builds the player first if none exists.
        player().run {
            setMediaItem(item)
            prepare()
        }
    }

    /**
     * Unlike pause and seekTo, play builds a player when there is none.
     */
    override fun play() = player().play()

    override fun pause() {
        player?.pause()
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    override fun selectTrack(track: PlayerTrack) {
        val player = player ?: return
        // The indexes come from the latest track lists; if that group no longer exists, the call
        // does nothing.
        val group = player.currentTracks.groups.getOrNull(track.groupIndex) ?: return
        // The override replaces any earlier override for this track type, and re-enabling the type
        // undoes disableSubtitles for text tracks.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, track.trackIndex))
            .setTrackTypeDisabled(group.type, false)
            .build()
    }

    override fun disableSubtitles() {
        // Only the text track type is disabled; the shown text is emptied at once.
        player?.let { it.trackSelectionParameters = it.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build() }
        _subtitleText.value = ""
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Stored so that a player built later starts at this speed.
        playbackSpeed = speed
        player?.setPlaybackSpeed(speed)
    }

    override fun setPreferredAudioLanguage(language: String?) {
        preferredAudioLanguage = language
        player?.let(::applyAudioLanguage)
    }

    override fun setVideoView(view: TextureView?) {
        videoView = view
        player?.setVideoTextureView(view)
    }

    /**
     * The session wraps this player, so it is released first. Error, aspect ratio and all stored
     * settings are left as they are for the next player.
     */
    override fun release() {
        mediaSession?.release()
        mediaSession = null
        player?.release()
        player = null
        _playbackState.value = PlaybackState.IDLE
        _audioTracks.value = emptyList()
        _subtitleTracks.value = emptyList()
        _videoQualities.value = emptyList()
        _subtitleText.value = ""
    }

    override fun setDecoderMode(mode: DecoderMode) {
        // Makes no player call; codecSelector reads the field at the next decoder choice.
        decoderMode = mode
    }

    override fun setMediaSessionEnabled(enabled: Boolean) {
        mediaSessionEnabled = enabled
        player?.let(::applyMediaSession)
    }

    override fun setMuted(muted: Boolean) {
        this.muted = muted
        // Mute sets the volume to 0, and unmute sets it back to 1, not to any earlier volume.
        player?.volume = if (muted) 0f else 1f
    }

    fun setVideoSurface(surface: Surface?) {
        videoSurface = surface
        player?.setVideoSurface(surface)
    }

    /**
     * An alias that behaves exactly like setMediaSessionEnabled.
     */
    fun setEnableMediaSession(enabled: Boolean) = setMediaSessionEnabled(enabled)

    override fun setSubtitleStyle(style: PlayerSubtitleStyle) {
        _subtitleStyle.value = style
    }

    /** Multi-view slots share the screen, so each is held to standard definition. */
    fun setConstrainResolutionForMultiView(constrain: Boolean) {
        constrainResolutionForMultiView = constrain
        player?.let(::applyResolutionLimit)
    }

    /** With the bypass, the engine neither requests audio focus nor pauses when it loses it. */
    fun setBypassAudioFocus(bypass: Boolean) {
        bypassAudioFocus = bypass
        player?.let(::applyAudioFocus)
    }

    private fun applyAudioFocus(player: ExoPlayer) {
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
        // The second argument tells ExoPlayer whether to handle audio focus: true unless the
        // bypass is on.
        player.setAudioAttributes(attributes, !bypassAudioFocus)
    }

    private fun applyResolutionLimit(player: ExoPlayer) {
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().apply {
            // setMaxVideoSizeSd caps the chosen video track at 1279x719. The other branch clears
            // every video size cap, including caps set elsewhere.
            if (constrainResolutionForMultiView) setMaxVideoSizeSd() else clearVideoSizeConstraints()
        }.build()
    }

    private fun applyAudioLanguage(player: ExoPlayer) {
        // A null language clears the preference.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setPreferredAudioLanguage(preferredAudioLanguage).build()
    }

    private fun applyMediaSession(player: ExoPlayer) {
        // When enabled and a session already exists, nothing happens. After release the field is
        // null, so the next player gets its own session.
        if (mediaSessionEnabled && mediaSession == null) {
            // Session ids must differ between engines alive at the same time.
            mediaSession = MediaSession.Builder(context, player)
                .setId("engine-${System.identityHashCode(this)}")
                .build()
        } else if (!mediaSessionEnabled) {
            // Disabling releases the session and drops it, and a later enable builds a new one.
            mediaSession?.release()
            mediaSession = null
        }
    }
}
