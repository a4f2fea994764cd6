/*
 * Delegates invoke to the bound reference viewModel::loadMorePreviewRows, so each call runs that
 * method.
 */
package com.landerel.app.ui.screens.movies

internal class LoadMorePreviewRowsRef(viewModel: MoviesViewModel) : Function0<Unit> by viewModel::loadMorePreviewRows
