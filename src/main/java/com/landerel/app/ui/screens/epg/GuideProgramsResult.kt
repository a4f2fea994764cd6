package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Program

/** Programmes by guide key, and how many guide keys got none. */
data class GuideProgramsResult(
    val programsByChannel: Map<String, List<Program>>,
    val missingChannels: Int
)
