package com.landerel.data.mapper

import com.landerel.data.local.entity.ProviderEntity
import com.landerel.domain.model.Provider

/** The password is copied as stored; decrypt the entity's password first where it is needed. */
fun ProviderEntity.toDomain(): Provider = Provider(
    id = id,
    name = name,
    type = type,
    serverUrl = serverUrl,
    username = username,
    password = password,
    isActive = isActive,
    status = status,
    lastSyncedAt = lastSyncedAt,
    maxConnections = maxConnections,
    expirationDate = expirationDate,
    epgSyncMode = epgSyncMode,
    xtreamFastSyncEnabled = xtreamFastSyncEnabled,
    m3uVodClassificationEnabled = m3uVodClassificationEnabled
)
