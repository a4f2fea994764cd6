package com.landerel.app.ui.screens.epg

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.theme.onSurfaceDim

/**
 * The line under the guide's title: the provider and its kind, the channel and schedule counts,
 * when it was loaded, whether it is stale or refreshing, and the provider's archive.
 */
@Composable
fun GuideSummaryLine(uiState: EpgUiState) {
    val minutesAgo = uiState.lastUpdatedAt?.let { (System.currentTimeMillis() - it) / 60_000 }
    Text(
        listOfNotNull(
            uiState.currentProviderName.takeIf { it.isNotEmpty() },
            uiState.providerSourceLabel.takeIf { it.isNotEmpty() },
            stringResource(R.string.epg_schedule_summary, uiState.totalChannelCount, uiState.channelsWithSchedule, uiState.failedScheduleCount),
            minutesAgo?.let { if (it < 1) stringResource(R.string.epg_updated_now) else stringResource(R.string.epg_updated_minutes_ago, it.toInt()) },
            if (uiState.isGuideStale) stringResource(R.string.epg_stale_short) else null,
            if (uiState.isRefreshing) stringResource(R.string.epg_loading) else null,
            uiState.providerArchiveSummary.takeIf { it.isNotEmpty() }
        ).joinToString(" · "),
        style = MaterialTheme.typography.bodySmall,
        color = onSurfaceDim,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
