/*
 * Exposes viewModel::exitCategoryReorderMode as a Function0 by delegating invoke to that bound
 * reference.
 */
package com.landerel.app.ui.screens.movies

internal class ExitCategoryReorderModeRef(viewModel: MoviesViewModel) : Function0<Unit> by viewModel::exitCategoryReorderMode
