package com.landerel.data.repository

/** Default fraction of the total duration that counts as a completed playback. */
private const val DEFAULT_PLAYBACK_COMPLETION_THRESHOLD: Float = 0.95f

/** True when [progressMs] reaches [threshold] of [totalDurationMs]; false for non-positive values. */
internal fun isPlaybackComplete(
    progressMs: Long,
    totalDurationMs: Long,
    threshold: Float = DEFAULT_PLAYBACK_COMPLETION_THRESHOLD,
): Boolean {
    // A zero or negative duration never counts as complete.
    if (progressMs <= 0L || totalDurationMs <= 0L) return false
    // Example: 100000 ms at 0.95 gives a 95000 ms cutoff.
    return progressMs >= (totalDurationMs * threshold).toLong()
}
