/*
 * Turns a span function written against a Series into the (scope, index) form that lazy grid spans
 * use, resolving the index through items.
 */
package com.landerel.app.ui.screens.series

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.landerel.domain.model.Series

class SeriesVodClassicSpanLookup(
    private val span: LazyGridItemSpanScope.(Series) -> GridItemSpan,
    private val items: kotlin.collections.List<Series>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // Calls the extension lambda with scope as its receiver.
        return span(scope, items[index])
    }
}
