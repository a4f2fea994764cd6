/*
 * Stores the channel numbering mode under its key as the mode's storageValue rather than as the
 * enum itself.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.landerel.domain.model.ChannelNumberingMode

internal fun setLiveChannelNumberingModePreferences(
    preferences: MutablePreferences,
    mode: ChannelNumberingMode,
) {
    preferences[PreferencesRepository.PreferencesKeys.LIVE_CHANNEL_NUMBERING_MODE] =
        mode.storageValue
}
