package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import com.landerel.domain.model.StreamInfo
import kotlinx.coroutines.flow.first

/**
 * A past programme of a catch-up channel: its recording from the programme's start (the
 * provider's timeshift address or the channel's catch-up source), titled with the programme.
 */
internal suspend fun PlayerViewModel.playArchive(channel: Channel, startMs: Long, endMs: Long) {
    val url = streamUrlResolver.resolveArchive(channel, startMs, endMs) ?: return showNotice("No catch-up for ${channel.name}")
    val programme = epgRepository.getProgramsForChannel(channel.providerId, channel.epgChannelId.orEmpty(), startMs / 1000, endMs / 1000)
        .first().firstOrNull { it.startTime == startMs }
    _title.value = programme?.title ?: channel.name
    start(StreamInfo(url, _title.value), autoplay = true)
}
