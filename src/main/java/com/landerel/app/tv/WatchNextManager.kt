package com.landerel.app.tv

import android.content.Context
import com.landerel.domain.repository.PlaybackHistoryRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The Android TV "Watch Next" row. Only its place in the graph exists yet: nothing reaches its
 * members.
 */
class WatchNextManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playbackHistoryRepository: PlaybackHistoryRepository
)
