/*
 * Stages channel rows by passing the whole list to the DAO's channel stage insert.
 */
package com.landerel.data.sync

import com.landerel.data.local.dao.CatalogSyncDao
import com.landerel.data.local.entity.ChannelImportStageEntity

internal suspend fun CatalogSyncDao.stageChannelEntities(entities: List<ChannelImportStageEntity>) {
    insertChannelStages(entities)
}
