package com.landerel.app.ui.screens.movies

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument bound reference to selectFullLibraryBrowse; arity 0 matches the empty parameter
 * list in the descriptor.
 */
private class SelectFullLibraryBrowseRef(viewModel: Any) :
    FunctionReferenceImpl(
        0,
        viewModel,
        MoviesViewModel::class.java,
        "selectFullLibraryBrowse",
        "selectFullLibraryBrowse()V",
        0,
    ),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as MoviesViewModel).selectFullLibraryBrowse()
    }
}
