package com.landerel.app.ui.screens.movies

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 bound reference; invoke forwards to loadMorePreviewRows on the bound receiver.
 */
private class LoadMorePreviewRowsRef(viewModel: Any) :
    FunctionReferenceImpl(
        0,
        viewModel,
        MoviesViewModel::class.java,
        "loadMorePreviewRows",
        "loadMorePreviewRows()V",
        0,
    ),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as MoviesViewModel).loadMorePreviewRows()
    }
}
