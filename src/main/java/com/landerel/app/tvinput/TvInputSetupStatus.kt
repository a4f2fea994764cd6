/*
 * Phases of the setup screen's scan, as set by TvInputSetupViewModel.
 */
package com.landerel.app.tvinput

enum class TvInputSetupStatus {
    IDLE,
    SCANNING,
    SUCCESS,
    NO_PROVIDER,
    ERROR
}
