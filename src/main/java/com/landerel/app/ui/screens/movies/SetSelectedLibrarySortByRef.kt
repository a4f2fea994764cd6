/*
 * Delegates invoke to viewModel::setSelectedLibrarySortBy, forwarding the LibrarySortBy argument
 * unchanged.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.LibrarySortBy

internal class SetSelectedLibrarySortByRef(viewModel: MoviesViewModel) : Function1<LibrarySortBy, Unit> by viewModel::setSelectedLibrarySortBy
