/*
 * Immutable value holder for a managed provider account's name, server URL, username and password
 * mask.
 */
package com.landerel.app.config

data class ManagedProviderAccountUiModel(
    val providerName: String,
    val serverUrl: String,
    val username: String,
    val passwordMask: String,
)
