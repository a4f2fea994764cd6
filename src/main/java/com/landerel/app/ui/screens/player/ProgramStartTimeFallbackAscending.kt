package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Program

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * Orders programs earliest start first using compareValues, which puts a null start before any
 * non-null one if startTime is nullable.
 */
private class ProgramStartTimeFallbackAscending : Comparator<Program> {
    override fun compare(a: Program, b: Program): Int {
        return compareValues(a.startTime, b.startTime)
    }
}
