/*
 * Summarizes an M3U import: parsed header, live and movie counts, and warnings.
 */
package com.landerel.data.sync

import com.landerel.data.parser.M3uParser

internal data class M3uImportStats(
    val header: M3uParser.M3uHeader,
    val liveCount: Int,
    val movieCount: Int,
    val warnings: List<String> = emptyList()
)
