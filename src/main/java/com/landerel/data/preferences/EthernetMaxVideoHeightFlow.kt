/*
 * Turns a preferences flow into a nullable Ethernet height flow; each collect subscribes to the
 * source anew, and equal values are not filtered.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EthernetMaxVideoHeightFlow(private val source: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(EthernetMaxVideoHeightCollector(collector))
    }
}
