package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Program

/** Programmes by guide key, how many guide keys got none, and why the provider's guide could not be read (null when it could). */
data class GuideProgramsResult(
    val programsByChannel: Map<String, List<Program>>,
    val missingChannels: Int,
    val errorMessage: String? = null
)
