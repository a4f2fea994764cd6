/*
 * Kind of provider source: an Xtream Codes server or an M3U playlist.
 */
package com.landerel.domain.model

enum class ProviderType {
    XTREAM_CODES,
    M3U
}
