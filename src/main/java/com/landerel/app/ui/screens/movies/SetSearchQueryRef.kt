package com.landerel.app.ui.screens.movies

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to MoviesViewModel.setSearchQuery; the arity of 1, the name and the descriptor
 * must match that method.
 */
private class SetSearchQueryRef(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        MoviesViewModel::class.java,
        "setSearchQuery",
        "setSearchQuery(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        (this.receiver as MoviesViewModel).setSearchQuery(p1)
    }
}
