package com.landerel.app.ui.screens.movies

/**
 * The provider-category positions a programmed genre selection stands for, or null for a plain
 * category name. The library's chips name plain categories only, so every name is one.
 */
internal fun String.movieProgramPositions(): List<Int>? = null
