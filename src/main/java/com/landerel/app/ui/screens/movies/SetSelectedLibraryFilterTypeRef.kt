package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.LibraryFilterType
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setSelectedLibraryFilterType; the descriptor names LibraryFilterType by its
 * full package path and must match.
 */
private class SetSelectedLibraryFilterTypeRef(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        MoviesViewModel::class.java,
        "setSelectedLibraryFilterType",
        "setSelectedLibraryFilterType(Lcom/landerel/domain/model/LibraryFilterType;)V",
        0,
    ),
    Function1<LibraryFilterType, Unit> {
    override fun invoke(p1: LibraryFilterType) {
        (this.receiver as MoviesViewModel).setSelectedLibraryFilterType(p1)
    }
}
