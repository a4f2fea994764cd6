/*
 * What the setup screen shows: the scan's phase, target input, result message and provider name.
 */
package com.landerel.app.tvinput

data class TvInputSetupUiState(
    val status: TvInputSetupStatus = TvInputSetupStatus.IDLE,
    val inputId: String? = null,
    val message: String? = null,
    val providerName: String? = null
)
