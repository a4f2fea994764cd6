package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps [SeriesBrowseEntity] rows to domain [Series].
 */
private fun Flow<List<SeriesBrowseEntity>>.mapSeriesBrowseToSeries(): Flow<List<Series>> =
	map { list -> list.map { it.toDomain() } }
