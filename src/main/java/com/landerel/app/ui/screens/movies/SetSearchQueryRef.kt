/*
 * Delegates invoke to viewModel::setSearchQuery, forwarding the query string unchanged.
 */
package com.landerel.app.ui.screens.movies

internal class SetSearchQueryRef(viewModel: MoviesViewModel) : Function1<String, Unit> by viewModel::setSearchQuery
