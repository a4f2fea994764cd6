package com.landerel.app.ui.screens.movies

/** What the movie library shows: the preview rows (no category selected) or the grid of a category. */
enum class MoviesLoadMode { PREVIEW, BROWSE_CATEGORY }
