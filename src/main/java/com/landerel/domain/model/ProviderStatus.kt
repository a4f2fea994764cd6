/*
 * Status a provider carries; Provider starts with UNKNOWN.
 */
package com.landerel.domain.model

enum class ProviderStatus {
    ACTIVE,
    PARTIAL,
    ERROR,
    EXPIRED,
    DISABLED,
    UNKNOWN
}
