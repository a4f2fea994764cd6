/*
 * Stores the subtitle text colour as the raw Int it is given, with no range check.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerSubtitleTextColor(colorArgb: Int) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_SUBTITLE_TEXT_COLOR] = colorArgb
}
