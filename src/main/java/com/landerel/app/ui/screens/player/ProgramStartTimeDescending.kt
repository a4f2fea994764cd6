package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Program

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * Orders programs latest start first by swapping the arguments to compareValues; equal start times
 * compare as zero.
 */
private class ProgramStartTimeDescending : Comparator<Program> {
    override fun compare(a: Program, b: Program): Int {
        return compareValues(b.startTime, a.startTime)
    }
}
