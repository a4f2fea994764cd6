package com.landerel.data.sync

/**
 * Number of parsed playlist entries between progress reports.
 */
internal const val M3U_PROGRESS_INTERVAL = 5_000
