package com.landerel.app.ui.screens.series

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of the series details. Only its place in the graph exists yet; the screen's own
 * work completes it.
 */
@HiltViewModel
class SeriesDetailViewModel @Inject constructor() : ViewModel()
