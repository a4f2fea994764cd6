package com.landerel.app.ui.screens.search

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of search. It holds no state and does no work yet.
 */
@HiltViewModel
class SearchViewModel @Inject constructor() : ViewModel()
