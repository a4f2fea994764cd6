package com.landerel.app.ui.screens.movies

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to showCategoryOptions; the arity of 1 and the descriptor must match its single
 * String parameter.
 */
private class ShowCategoryOptionsRef(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        MoviesViewModel::class.java,
        "showCategoryOptions",
        "showCategoryOptions(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        (this.receiver as MoviesViewModel).showCategoryOptions(p1)
    }
}
