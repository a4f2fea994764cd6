package com.landerel.app.ui.screens.movies

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument bound reference; each invoke calls loadMoreSelectedCategory on the receiver given
 * at construction.
 */
private class LoadMoreSelectedCategoryRef(viewModel: Any) :
    FunctionReferenceImpl(
        0,
        viewModel,
        MoviesViewModel::class.java,
        "loadMoreSelectedCategory",
        "loadMoreSelectedCategory()V",
        0,
    ),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as MoviesViewModel).loadMoreSelectedCategory()
    }
}
