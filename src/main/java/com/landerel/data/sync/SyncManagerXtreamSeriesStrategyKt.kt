package com.landerel.data.sync

/**
 * Same tag as SyncManager, so these logs group with its output.
 */
internal const val XTREAM_SERIES_STRATEGY_TAG = "SyncManager"
