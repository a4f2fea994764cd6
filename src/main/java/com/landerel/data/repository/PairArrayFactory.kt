/*
 * Supplies a new array of nulls with one slot per flow each time it is called.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Category
import kotlinx.coroutines.flow.Flow

private class PairArrayFactory(
    private val flowArray: Array<Flow<List<com.landerel.domain.model.Movie>>>,
) : () -> Array<Pair<Category, List<com.landerel.domain.model.Movie>>?> {
    override fun invoke(): Array<Pair<Category, List<com.landerel.domain.model.Movie>>?> = arrayOfNulls(flowArray.size)
}
