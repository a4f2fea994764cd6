package com.landerel.data.sync

import com.landerel.data.local.dao.CatalogSyncDao
import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.CategoryImportStageEntity
import com.landerel.data.local.entity.ChannelEntity
import com.landerel.data.local.entity.ChannelImportStageEntity
import java.util.concurrent.atomic.AtomicLong

/**
 * The staging tables of a sync: rows are staged under a session id, then each section is applied
 * from its session (see CatalogSyncDao).
 */
internal class SyncCatalogStore(
    val catalogSyncDao: CatalogSyncDao,
) {
    private val sessionIds = AtomicLong(System.currentTimeMillis())

    fun newSessionId(): Long = sessionIds.incrementAndGet()

    suspend fun stageCategories(providerId: Long, sessionId: Long, categories: List<CategoryEntity>) {
        catalogSyncDao.insertCategoryStages(
            categories.map {
                CategoryImportStageEntity(
                    sessionId = sessionId,
                    providerId = providerId,
                    categoryId = it.categoryId,
                    name = it.name,
                    parentId = it.parentId,
                    type = it.type,
                    isAdult = it.isAdult,
                    isUserProtected = it.isUserProtected,
                )
            },
        )
    }

    suspend fun stageChannels(sessionId: Long, channels: List<ChannelEntity>) {
        catalogSyncDao.stageChannelEntities(
            channels.map {
                ChannelImportStageEntity(
                    sessionId = sessionId,
                    providerId = it.providerId,
                    streamId = it.streamId,
                    name = it.name,
                    logo = it.logo,
                    groupTitle = it.groupTitle,
                    categoryId = it.categoryId,
                    categoryName = it.categoryName,
                    streamUrl = it.streamUrl,
                    epgChannelId = it.epgChannelId,
                    number = it.number,
                    tvChannelNumber = it.tvChannelNumber,
                    catchupEnabled = it.catchupEnabled,
                    catchupDays = it.catchupDays,
                    catchupSource = it.catchupSource,
                    isAdult = it.isAdult,
                )
            },
        )
    }

    suspend fun applyCategories(providerId: Long, sessionId: Long, type: String) =
        catalogSyncDao.applyCategories(providerId, sessionId, type)

    suspend fun applyChannels(providerId: Long, sessionId: Long) = catalogSyncDao.applyChannels(providerId, sessionId)

    suspend fun applyMovies(providerId: Long, sessionId: Long) = catalogSyncDao.applyMovies(providerId, sessionId)

    suspend fun applySeries(providerId: Long, sessionId: Long) = catalogSyncDao.applySeries(providerId, sessionId)
}
