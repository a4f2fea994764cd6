package com.landerel.player

/**
 * Where the engine's playback stands: idle, filling its buffer, playing or ready to play, at the
 * end of the stream, or stopped by an error.
 */
enum class PlaybackState {
    IDLE,
    BUFFERING,
    READY,
    ENDED,
    ERROR
}
