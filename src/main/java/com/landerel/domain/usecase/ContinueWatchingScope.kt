package com.landerel.domain.usecase

/** Which VOD history continue watching lists. */
enum class ContinueWatchingScope {
    ALL_VOD,
    MOVIES,
    SERIES
}
