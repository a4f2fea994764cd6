package com.landerel.app.ui.screens.settings

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import okhttp3.OkHttpClient

/**
 * The download speed test of the quality settings. Only its place in the graph exists yet: no
 * screen runs it.
 */
class InternetSpeedTestRunner @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient
)
