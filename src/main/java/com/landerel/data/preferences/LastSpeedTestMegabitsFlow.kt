/*
 * Turns a preferences flow into a megabits flow; each collect starts its own source collection,
 * and repeated values still emit.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastSpeedTestMegabitsFlow(private val source: Flow<Preferences>) : Flow<Double?> {
    override suspend fun collect(collector: FlowCollector<Double?>) {
        source.collect(LastSpeedTestMegabitsCollector(collector))
    }
}
