package com.landerel.domain.model

/**
 * Name some series screens use for a Series in preview rows.
 */
typealias SeriesItem = Series
