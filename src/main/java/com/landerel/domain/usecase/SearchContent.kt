/*
 * Runs one query over a provider's channels, movies and series together, merging the three
 * repository flows into one SearchResults that updates whenever any of them emits.
 */
package com.landerel.domain.usecase

import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.SeriesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import javax.inject.Inject

/** Searches a provider's channels, movies and series at once. */
class SearchContent @Inject constructor(
    private val channelRepository: ChannelRepository,
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository
) {
    /** A query under two characters (after trimming) gives empty results without searching. */
    operator fun invoke(providerId: Long, query: String): Flow<SearchResults> {
        val trimmed = query.trim()
        // Short queries skip the repositories: "a " trims to "a", length 1, so an empty
        // SearchResults is emitted once.
        if (trimmed.length < 2) return flowOf(SearchResults())
        // combine waits for each of the three flows to emit once before its first result.
        return combine(
            channelRepository.searchChannels(providerId, trimmed),
            movieRepository.searchMovies(providerId, trimmed),
            seriesRepository.searchSeries(providerId, trimmed)
        ) { channels, movies, series -> SearchResults(channels, movies, series) }
    }
}
