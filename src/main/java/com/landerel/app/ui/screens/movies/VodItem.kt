package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

/** Name the preview row loading uses for a Movie. */
typealias VodItem = Movie
