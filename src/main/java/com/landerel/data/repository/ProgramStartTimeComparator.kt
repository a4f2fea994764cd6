/*
 * Orders programs by ascending start time, and equal start times compare as 0.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Program

import java.util.Comparator

class ProgramStartTimeComparator : Comparator<Program> {
    override fun compare(a: Program, b: Program): Int = compareValues(a.startTime, b.startTime)
}
