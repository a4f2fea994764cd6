package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Program

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * Orders programs earliest start first, the same as the ascending comparator; being private, it is
 * usable only within this file.
 */
private class ProgramStartTimeAscendingSecond : Comparator<Program> {
    override fun compare(a: Program, b: Program): Int {
        return compareValues(a.startTime, b.startTime)
    }
}
