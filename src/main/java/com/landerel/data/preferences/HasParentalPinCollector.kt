/*
 * Turns each Preferences snapshot into a Boolean by handing that snapshot to the repository's
 * hasStoredParentalPin, so the rule for "has a PIN" stays in the repository.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HasParentalPinCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: PreferencesRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val hasPin = repository.hasStoredParentalPin(value)
        downstream.emit(hasPin)
    }
}
