package com.landerel.app.navigation

/** The navigation routes of MainActivity's host. */
object Routes {
    const val WELCOME = "welcome"
    const val PROVIDER_SETUP = "provider_setup"

    /** Live TV opened on a category: the "live_tv" route with its optional categoryId argument. */
    fun liveTv(categoryId: Long): String = "live_tv?categoryId=$categoryId"
}
