/*
 * Delegates invoke to the bound reference viewModel::selectFullLibraryBrowse, which takes no
 * arguments.
 */
package com.landerel.app.ui.screens.movies

internal class SelectFullLibraryBrowseRef(viewModel: MoviesViewModel) : Function0<Unit> by viewModel::selectFullLibraryBrowse
