/*
 * Reads Movie.id reflectively, and get fails with ClassCastException when the receiver is not a
 * Movie.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie
import kotlin.jvm.internal.PropertyReference1Impl

private class LoadReorderMoviesIdReference : PropertyReference1Impl(Movie::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Movie).id
}
