/*
 * Exposes whether a parental PIN is stored as a Flow<Boolean>; every collect subscribes to the
 * source and passes the same repository to a new HasParentalPinCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HasParentalPinFlow(
    private val source: Flow<Preferences>,
    private val repository: PreferencesRepository
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HasParentalPinCollector(collector, repository))
    }
}
