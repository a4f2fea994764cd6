package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import kotlinx.coroutines.flow.Flow

// Creates the array that combine fills with the latest value of each flow
class ProgramsForChannelsArrayFactory(
    private val flowArray: Array<Flow<List<ProgramBrowseEntity>>>,
) : () -> Array<List<ProgramBrowseEntity>?> {
    override fun invoke(): Array<List<ProgramBrowseEntity>?> {
        // Size must match the flow array, one slot per flow; every slot starts null.
        return arrayOfNulls(flowArray.size)
    }
}
