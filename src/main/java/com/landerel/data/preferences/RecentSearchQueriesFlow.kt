/*
 * Adapts a Preferences flow into a flow of query lists; each collect subscribes upstream and
 * parses snapshots through RecentSearchQueriesCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecentSearchQueriesFlow(
    private val upstream: Flow<Preferences>
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(RecentSearchQueriesCollector(collector))
    }
}
