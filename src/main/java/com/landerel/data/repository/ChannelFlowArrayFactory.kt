/*
 * Builds, on each call, a new all-null array with exactly one slot per flow it was given.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import kotlinx.coroutines.flow.Flow

class ChannelFlowArrayFactory(
    private val flows: Array<Flow<List<ProgramBrowseEntity>>>,
) : () -> Array<List<ProgramBrowseEntity>?> {
    override fun invoke(): Array<List<ProgramBrowseEntity>?> = arrayOfNulls(flows.size)
}
