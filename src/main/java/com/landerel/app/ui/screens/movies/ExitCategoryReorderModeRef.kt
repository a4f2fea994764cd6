package com.landerel.app.ui.screens.movies

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to exitCategoryReorderMode; the receiver is typed Any, so a wrong object fails
 * at invoke.
 */
private class ExitCategoryReorderModeRef(viewModel: Any) :
    FunctionReferenceImpl(
        0,
        viewModel,
        MoviesViewModel::class.java,
        "exitCategoryReorderMode",
        "exitCategoryReorderMode()V",
        0,
    ),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as MoviesViewModel).exitCategoryReorderMode()
    }
}
