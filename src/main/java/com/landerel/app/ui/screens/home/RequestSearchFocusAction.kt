/*
 * Asks the category search field for focus and reports only whether the request ran without
 * throwing, not whether focus was actually gained.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

internal class RequestSearchFocusAction(
    private val scope: LazyItemScope,
    private val categorySearchFocusRequester: FocusRequester
) : () -> Boolean {
    override fun invoke(): Boolean {
        return runCatching {
            categorySearchFocusRequester.requestFocus()
        }.isSuccess
    }
}
