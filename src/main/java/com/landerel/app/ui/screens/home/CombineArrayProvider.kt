/*
 * Supplies a fresh null-filled array, one slot per flow, for combining values.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.Flow

internal class CombineArrayProvider(private val flows: Array<Flow<*>>) : Function0<Array<Any?>> {
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
