/*
 * Maps a movie browse row to the domain Movie. The row already carries watch progress and the
 * adult and user-protected flags. The top-level function gives the same mapping a distinct JVM
 * name.
 */
package com.landerel.data.mapper

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie

/**
 * Each field copies straight across with no defaults or conversions, so nulls in the row stay null
 * in the model.
 */
fun MovieBrowseEntity.toDomain(): Movie = Movie(
    id = id,
    streamId = streamId,
    name = name,
    posterUrl = posterUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    streamUrl = streamUrl,
    containerExtension = containerExtension,
    genre = genre,
    releaseDate = releaseDate,
    durationSeconds = durationSeconds,
    rating = rating,
    year = year,
    providerId = providerId,
    watchProgress = watchProgress,
    lastWatchedAt = lastWatchedAt,
    isAdult = isAdult,
    isUserProtected = isUserProtected
)

/** Plain-function form, for the unqualified reference `::toDomain`. */
@JvmName("toDomainOf")
fun toDomain(entity: MovieBrowseEntity): Movie = entity.toDomain()
