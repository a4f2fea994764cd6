package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to onShowDialog; a receiver that is not a MoviesViewModel fails only at invoke,
 * with ClassCastException.
 */
private class OnShowDialogRef(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        MoviesViewModel::class.java,
        "onShowDialog",
        "onShowDialog(Lcom/landerel/domain/model/Movie;)V",
        0,
    ),
    Function1<Movie, Unit> {
    override fun invoke(p1: Movie) {
        (this.receiver as MoviesViewModel).onShowDialog(p1)
    }
}
