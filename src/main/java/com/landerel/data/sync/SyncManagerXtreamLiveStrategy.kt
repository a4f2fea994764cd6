package com.landerel.data.sync

/**
 * Also "SyncManager", so live strategy logs filter together with the fetcher's.
 */
private const val XTREAM_LIVE_STRATEGY_TAG = "SyncManager"
