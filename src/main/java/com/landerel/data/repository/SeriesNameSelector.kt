/*
 * Function object that returns a Series' name wherever a (Series) -> String is expected.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Series

object SeriesNameSelector : (Series) -> String {
        override fun invoke(it: Series): String {
                return it.name
        }
}
