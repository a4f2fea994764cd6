package com.landerel.data.sync

/**
 * Log tag for the Xtream movie strategy. It reuses the SyncManager tag instead of a name of its
 * own.
 */
internal const val XTREAM_MOVIE_STRATEGY_TAG = "SyncManager"
