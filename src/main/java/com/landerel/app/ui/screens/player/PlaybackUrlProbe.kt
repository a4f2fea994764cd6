/*
 * Probes a stream URL with a blocking one-byte GET through the view model's OkHttp client. It
 * turns 401/403 and 404 into SOURCE failures, 5xx into NETWORK failures, and any other status,
 * including success, into null.
 */
package com.landerel.app.ui.screens.player

import okhttp3.Request

class PlaybackUrlProbe(private val url: String, private val viewModel: PlayerViewModel) {
    fun probe(): PlayerViewModel.PlaybackProbeFailure? {
        // Range bytes=0-0 asks for only the first byte, so the probe avoids downloading stream
        // data.
        val request = Request.Builder().url(url).get().header("Range", "bytes=0-0").build()
        // execute() blocks the calling thread, and use closes the response on every return path.
        viewModel.okHttpClient.newCall(request).execute().use { response ->
            return when {
                response.code == 401 || response.code == 403 -> PlayerViewModel.PlaybackProbeFailure(
                    message = "This Xtream stream was rejected by the provider (${response.code} Unauthorized/Forbidden).",
                    recoveryType = PlayerRecoveryType.SOURCE,
                )
                response.code == 404 -> PlayerViewModel.PlaybackProbeFailure(
                    message = "This Xtream stream is unavailable on the provider right now (404).",
                    recoveryType = PlayerRecoveryType.SOURCE,
                )
                response.code in 500..599 -> PlayerViewModel.PlaybackProbeFailure(
                    message = "The provider returned a server error for this stream (${response.code}).",
                    recoveryType = PlayerRecoveryType.NETWORK,
                )
                else -> null
            }
        }
    }
}
