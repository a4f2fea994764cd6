/*
 * Delegates invoke to the bound reference viewModel::loadMoreSelectedCategory, so each call runs
 * that method.
 */
package com.landerel.app.ui.screens.movies

internal class LoadMoreSelectedCategoryRef(viewModel: MoviesViewModel) : Function0<Unit> by viewModel::loadMoreSelectedCategory
