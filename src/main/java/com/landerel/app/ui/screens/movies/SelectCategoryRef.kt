package com.landerel.app.ui.screens.movies

import kotlin.jvm.internal.FunctionReferenceImpl

private class SelectCategoryRef(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        MoviesViewModel::class.java,
        "selectCategory",
        "selectCategory(Ljava/lang/String;)V",
        0,
    ),
    Function1<String?, Unit> {
    /**
     * The descriptor carries no nullability, so a null category is passed straight through.
     */
    override fun invoke(p1: String?) {
        (this.receiver as MoviesViewModel).selectCategory(p1)
    }
}
