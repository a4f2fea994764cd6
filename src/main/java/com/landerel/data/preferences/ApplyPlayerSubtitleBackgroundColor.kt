/*
 * Stores the subtitle background colour as the raw Int it is given, with no range check.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerSubtitleBackgroundColor(colorArgb: Int) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_SUBTITLE_BACKGROUND_COLOR] = colorArgb
}
