package com.landerel.app.ui.screens.settings

// Pairs the auto-check flag with the last check timestamp.
internal val AutoCheckAndLastChecked: suspend (Boolean, Long?) -> Pair<Boolean, Long?> = { autoCheckEnabled, lastCheckedAt ->
    Pair(autoCheckEnabled, lastCheckedAt)
}
