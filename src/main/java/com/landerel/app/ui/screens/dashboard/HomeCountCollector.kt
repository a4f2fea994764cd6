/*
 * Turns each received list into its size and forwards that, so a three-item list emits 3.
 */
package com.landerel.app.ui.screens.dashboard

import kotlinx.coroutines.flow.FlowCollector

internal class HomeCountCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        downstream.emit(value.size)
    }
}
