package com.landerel.app.navigation

/** Navigation routes that take arguments. */
object Routes {
    /** Live TV opened on a category: the "live_tv" route with its optional categoryId argument. */
    fun liveTv(categoryId: Long): String = "live_tv?categoryId=$categoryId"
}
