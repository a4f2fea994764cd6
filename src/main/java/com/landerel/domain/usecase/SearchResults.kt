/*
 * Groups search matches by kind (channels, movies and series), each list empty by default.
 */
package com.landerel.domain.usecase

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Series

data class SearchResults(
    val channels: List<Channel> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val series: List<Series> = emptyList()
)
