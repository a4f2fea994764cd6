package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Program

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * Orders programs by start time, earliest first; equal start times compare as zero, so the sort
 * decides their order.
 */
internal class ProgramStartTimeAscending : Comparator<Program> {
    override fun compare(a: Program, b: Program): Int {
        return compareValues(a.startTime, b.startTime)
    }
}
