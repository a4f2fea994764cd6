/*
 * Holds a lambda that returns a movie's name, for use as a selector.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

internal val SearchMoviesNameSelector = { it: Movie -> it.name }
