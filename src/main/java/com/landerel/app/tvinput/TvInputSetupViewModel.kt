package com.landerel.app.tvinput

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the TV input setup screen. Only the idle state exists yet; the scan comes with the TV
 * input's own work.
 */
@HiltViewModel
class TvInputSetupViewModel @Inject constructor() : ViewModel() {

    val uiState: StateFlow<TvInputSetupUiState> = MutableStateFlow(TvInputSetupUiState()).asStateFlow()
}
