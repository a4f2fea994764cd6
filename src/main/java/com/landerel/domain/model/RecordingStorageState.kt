package com.landerel.domain.model

/**
 * Where recordings are written and the rules applied to them.
 */
data class RecordingStorageState(
    /** Folder chosen by the user; null when the app's own storage is used. */
    val treeUri: String? = null,
    val displayName: String? = null,
    val availableBytes: Long? = null,
    val isWritable: Boolean = false,
    val fileNamePattern: String,
    /** Days a finished recording is kept; null keeps all. */
    val retentionDays: Int? = null,
    val maxConcurrentRecordings: Int = 1
)
