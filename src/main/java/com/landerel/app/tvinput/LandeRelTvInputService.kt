package com.landerel.app.tvinput

import android.media.tv.TvInputService
import dagger.hilt.android.AndroidEntryPoint

/**
 * The TV input behind the app's channels in the system TV app. Only its place in the graph exists
 * yet: it opens no session.
 */
@AndroidEntryPoint(TvInputService::class)
class LandeRelTvInputService : Hilt_LandeRelTvInputService() {

    override fun onCreateSession(inputId: String): Session? = null
}
