/*
 * Delegates invoke to viewModel::setSelectedLibraryFilterType, forwarding the LibraryFilterType
 * argument unchanged.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.LibraryFilterType

internal class SetSelectedLibraryFilterTypeRef(viewModel: MoviesViewModel) : Function1<LibraryFilterType, Unit> by viewModel::setSelectedLibraryFilterType
