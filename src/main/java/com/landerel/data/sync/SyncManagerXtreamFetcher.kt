package com.landerel.data.sync

/**
 * Same "SyncManager" tag, so these log lines appear under the sync manager's tag.
 */
private const val XTREAM_FETCHER_TAG = "SyncManager"
