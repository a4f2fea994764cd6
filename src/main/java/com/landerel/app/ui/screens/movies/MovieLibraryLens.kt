package com.landerel.app.ui.screens.movies

/** The fixed rows above the categories: favorites, continue watching, top rated, freshly added. */
enum class MovieLibraryLens { FAVORITES, CONTINUE, TOP_RATED, FRESH }
