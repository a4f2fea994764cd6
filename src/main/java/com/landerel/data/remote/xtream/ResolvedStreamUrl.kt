/*
 * Pairs a stream URL with an optional expiration time, which defaults to null.
 */
package com.landerel.data.remote.xtream

data class ResolvedStreamUrl(
    val url: String,
    val expirationTime: Long? = null,
)
