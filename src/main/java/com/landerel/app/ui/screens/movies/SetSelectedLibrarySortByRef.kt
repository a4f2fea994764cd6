package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.LibrarySortBy
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setSelectedLibrarySortBy; renaming the method or moving LibrarySortBy means
 * updating both strings.
 */
private class SetSelectedLibrarySortByRef(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        MoviesViewModel::class.java,
        "setSelectedLibrarySortBy",
        "setSelectedLibrarySortBy(Lcom/landerel/domain/model/LibrarySortBy;)V",
        0,
    ),
    Function1<LibrarySortBy, Unit> {
    override fun invoke(p1: LibrarySortBy) {
        (this.receiver as MoviesViewModel).setSelectedLibrarySortBy(p1)
    }
}
