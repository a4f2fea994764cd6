package com.landerel.app.ui.screens.search

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of search. Only its place in the graph exists yet; the screen's own work
 * completes it.
 */
@HiltViewModel
class SearchViewModel @Inject constructor() : ViewModel()
