package com.landerel.app.ui.screens.settings

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The download speed test of the quality settings: reads a stream of the provider for a few
 * seconds through the app's client and tells the speed, the network's transport and the quality
 * cap that speed carries.
 */
class InternetSpeedTestRunner @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient
) {
    /** [transport] is wifi, ethernet, cellular, other or unknown. */
    data class Result(val megabitsPerSecond: Double, val transport: String, val recommendedMaxHeight: Int)

    /**
     * Downloads [url] for [durationMs], asking again whenever a response ends sooner; null when a
     * request fails or nothing arrives.
     */
    suspend fun run(url: String, durationMs: Long = 3_000): Result? = withContext(Dispatchers.IO) {
        val buffer = ByteArray(64 * 1024)
        var bytes = 0L
        val start = System.nanoTime()
        val end = start + durationMs * 1_000_000
        try {
            while (System.nanoTime() < end) {
                ensureActive()
                okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) return@withContext null
                    val body = response.body!!.byteStream()
                    while (System.nanoTime() < end) {
                        val read = body.read(buffer)
                        if (read < 0) break
                        bytes += read
                    }
                }
            }
        } catch (e: IOException) {
            return@withContext null
        } catch (e: IllegalArgumentException) {
            return@withContext null // not an http(s) address
        }
        if (bytes == 0L) return@withContext null
        val megabits = bytes * 8 / 1e6 / ((System.nanoTime() - start) / 1e9)
        Result(megabits, transport(), recommendedMaxHeight(megabits))
    }

    private fun transport(): String {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return "unknown"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
    }

    /** The highest video height the speed carries with room to spare. */
    private fun recommendedMaxHeight(megabitsPerSecond: Double): Int = when {
        megabitsPerSecond >= 25 -> 2160
        megabitsPerSecond >= 10 -> 1080
        megabitsPerSecond >= 5 -> 720
        else -> 480
    }
}
