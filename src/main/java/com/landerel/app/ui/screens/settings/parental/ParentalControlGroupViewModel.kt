package com.landerel.app.ui.screens.settings.parental

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of the parental control groups. Only its place in the graph exists yet; the
 * screen's own work completes it.
 */
@HiltViewModel
class ParentalControlGroupViewModel @Inject constructor() : ViewModel()
