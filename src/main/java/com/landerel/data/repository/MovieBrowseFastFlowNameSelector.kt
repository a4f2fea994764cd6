/*
 * Function object that maps a Movie to its name, visible only within this file.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private object MovieBrowseFastFlowNameSelector : Function1<Movie, String> {
    override fun invoke(it: Movie): String {
        return it.name
    }
}
