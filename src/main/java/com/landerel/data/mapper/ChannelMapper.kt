package com.landerel.data.mapper

import com.landerel.data.local.entity.ChannelEntity
import com.landerel.domain.model.Channel

/** The channel number starts as the provider's number. */
fun ChannelEntity.toDomain(): Channel = Channel(
    id = id,
    streamId = streamId,
    name = name,
    logoUrl = logo,
    categoryId = categoryId,
    categoryName = categoryName,
    streamUrl = streamUrl,
    epgChannelId = epgChannelId,
    channelNumber = number,
    catchupEnabled = catchupEnabled,
    catchupDays = catchupDays,
    catchupSource = catchupSource,
    providerId = providerId,
    isAdult = isAdult,
    errorCount = errorCount
)
