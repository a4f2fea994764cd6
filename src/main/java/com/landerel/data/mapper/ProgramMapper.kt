/*
 * Builds the domain Program from either of two row types: browse rows and EPG programme rows.
 */
package com.landerel.data.mapper

import com.landerel.data.local.entity.EpgProgrammeEntity
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.domain.model.Program

fun ProgramBrowseEntity.toDomain(): Program = Program(
    id = id,
    channelId = channelId,
    title = title,
    description = description,
    startTime = startTime,
    endTime = endTime
)

/**
 * The EPG row's startEpochMillis and stopEpochMillis fill startTime and endTime.
 */
fun EpgProgrammeEntity.toDomain(): Program = Program(
    id = id,
    channelId = channelId,
    title = title,
    description = description,
    startTime = startEpochMillis,
    endTime = stopEpochMillis
)
