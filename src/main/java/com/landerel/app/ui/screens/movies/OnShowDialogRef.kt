/*
 * Delegates invoke(movie) to viewModel::onShowDialog, passing the movie straight through.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

internal class OnShowDialogRef(viewModel: MoviesViewModel) : Function1<Movie, Unit> by viewModel::onShowDialog
