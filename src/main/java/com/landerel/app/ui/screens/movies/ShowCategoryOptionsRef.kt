/*
 * Delegates invoke to viewModel::showCategoryOptions, forwarding its String argument unchanged.
 */
package com.landerel.app.ui.screens.movies

internal class ShowCategoryOptionsRef(viewModel: MoviesViewModel) : Function1<String, Unit> by viewModel::showCategoryOptions
