package com.landerel.app.ui.screens.series

/** The fixed rows above the categories: favorites, continue watching, top rated, freshly updated. */
enum class SeriesLibraryLens { FAVORITES, CONTINUE, TOP_RATED, FRESH }
