package com.landerel.data.repository

import com.landerel.domain.model.Series

private object SeriesNameSelector : (Series) -> String {
    /**
     * A singleton function object, so one instance serves every call.
     */
    override fun invoke(series: Series): String = series.name
}
