package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

/** Name some movie fragments use for a Movie in preview rows. */
typealias VodItem = Movie
