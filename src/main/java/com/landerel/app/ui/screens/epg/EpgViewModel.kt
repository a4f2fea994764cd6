package com.landerel.app.ui.screens.epg

import androidx.lifecycle.ViewModel
import com.landerel.domain.repository.EpgRepository
import com.landerel.domain.repository.ProviderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The view model of the programme guide. Only its place in the graph exists yet, with the
 * dependencies its fragments reach; the screen's own work completes it.
 */
@HiltViewModel
class EpgViewModel @Inject constructor(
    internal val providerRepository: ProviderRepository,
    internal val epgRepository: EpgRepository
) : ViewModel()
