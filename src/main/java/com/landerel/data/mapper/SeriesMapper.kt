/*
 * Maps a series browse row to the domain Series, copying each field by name, including the adult
 * and user-protected flags.
 */
package com.landerel.data.mapper

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series

fun SeriesBrowseEntity.toDomain(): Series = Series(
    id = id,
    seriesId = seriesId,
    name = name,
    posterUrl = posterUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    genre = genre,
    releaseDate = releaseDate,
    rating = rating,
    lastModified = lastModified,
    providerId = providerId,
    isAdult = isAdult,
    isUserProtected = isUserProtected
)
