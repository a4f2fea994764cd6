/*
 * Delegates invoke to viewModel::selectCategory, forwarding the nullable category string
 * unchanged.
 */
package com.landerel.app.ui.screens.movies

internal class SelectCategoryRef(viewModel: MoviesViewModel) : Function1<String?, Unit> by viewModel::selectCategory
