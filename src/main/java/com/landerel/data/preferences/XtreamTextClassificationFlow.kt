/*
 * Cold flow of the Xtream text classification flag, true while unset; each collect resubscribes to
 * the preferences flow.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class XtreamTextClassificationFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(XtreamTextClassificationCollector(collector))
    }
}
