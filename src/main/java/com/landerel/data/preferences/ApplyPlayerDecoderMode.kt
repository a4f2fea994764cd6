/*
 * Writes the chosen decoder mode into the edited preferences, stored as its enum constant name
 * string.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.landerel.domain.model.DecoderMode

internal fun MutablePreferences.applyPlayerDecoderMode(mode: DecoderMode) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_DECODER_MODE] = mode.name
}
