package com.landerel.data.remote.xtream

import com.landerel.domain.model.Season

// Orders seasons by ascending season number.
internal val seasonNumberComparator: Comparator<Season> = Comparator { first, second ->
    compareValues(first.seasonNumber, second.seasonNumber)
}
