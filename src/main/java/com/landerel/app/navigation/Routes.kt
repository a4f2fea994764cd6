package com.landerel.app.navigation

import com.landerel.domain.model.ContentType

/** The navigation routes of MainActivity's host. */
object Routes {
    const val WELCOME = "welcome"
    const val PROVIDER_SETUP = "provider_setup"
    const val HOME = "home"
    const val LIVE_TV = "live_tv"
    const val EPG = "epg"
    const val MOVIES = "movies"
    const val SERIES = "series"
    const val SETTINGS = "settings"
    const val FAVORITES = "favorites"
    const val PLAYER = "player/{contentType}/{contentId}?categoryId={categoryId}&isVirtual={isVirtual}&seriesId={seriesId}&archiveStart={archiveStart}&archiveEnd={archiveEnd}"

    /** Live TV opened on a category: the "live_tv" route with its optional categoryId argument. */
    fun liveTv(categoryId: Long): String = "live_tv?categoryId=$categoryId"

    fun providerSetup(providerId: Long): String = "provider_setup?providerId=$providerId"

    fun movieDetail(movieId: Long): String = "movie_detail/$movieId"

    fun seriesDetail(seriesId: Long): String = "series_detail/$seriesId"

    fun parentalControls(providerId: Long): String = "parental_controls/$providerId"

    /**
     * The player on a live channel (with the category or virtual group it was opened from:
     * -999 favourites, -998 recent, a negative id for a custom group), a movie, or an episode of
     * [seriesId]; a live channel's programme from [archiveStart] to [archiveEnd] (epoch ms) plays its recording.
     */
    fun player(
        contentType: ContentType,
        contentId: Long,
        categoryId: Long = 0L,
        isVirtual: Boolean = false,
        seriesId: Long = 0L,
        archiveStart: Long = 0L,
        archiveEnd: Long = 0L
    ): String = "player/${contentType.name}/$contentId?categoryId=$categoryId&isVirtual=$isVirtual&seriesId=$seriesId" +
        "&archiveStart=$archiveStart&archiveEnd=$archiveEnd"
}
