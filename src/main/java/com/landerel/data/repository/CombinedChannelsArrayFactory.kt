/*
 * Creates an array with one null slot per flow in flowArray, sized so that each flow's latest pair
 * has a slot.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow

private class CombinedChannelsArrayFactory(
    private val flowArray: Array<Flow<Pair<Int, List<Channel>>>>,
) : () -> Array<Pair<Int, List<Channel>>?> {
    override fun invoke(): Array<Pair<Int, List<Channel>>?> = arrayOfNulls(flowArray.size)
}
