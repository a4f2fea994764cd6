/*
 * Maps EPG source rows, and provider-to-source assignment rows, to domain models field for field.
 */
package com.landerel.data.mapper

import com.landerel.data.local.dao.ProviderEpgSourceWithDetails
import com.landerel.data.local.entity.EpgSourceEntity
import com.landerel.domain.model.EpgSource
import com.landerel.domain.model.ProviderEpgSourceAssignment

fun EpgSourceEntity.toDomain(): EpgSource = EpgSource(
    id = id,
    name = name,
    url = url,
    enabled = enabled,
    lastRefreshedAt = lastRefreshedAt
)

/**
 * The join's sourceId and sourceName become epgSourceId and epgSourceName. The other fields keep
 * their names.
 */
fun ProviderEpgSourceWithDetails.toDomain(): ProviderEpgSourceAssignment = ProviderEpgSourceAssignment(
    providerId = providerId,
    epgSourceId = sourceId,
    epgSourceName = sourceName,
    priority = priority,
    enabled = enabled
)
