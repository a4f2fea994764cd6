package com.landerel.data.manager.recording

/**
 * How far a capture has come: bytes written so far and the average rate since it started.
 */
data class CaptureProgress(
    val bytesWritten: Long,
    val averageBytesPerSecond: Long
)
