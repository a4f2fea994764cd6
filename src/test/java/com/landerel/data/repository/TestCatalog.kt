package com.landerel.data.repository

import androidx.room.Room
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.CategoryImportStageEntity
import com.landerel.data.local.entity.ChannelImportStageEntity
import com.landerel.data.local.entity.ProviderEntity
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.ProviderType
import org.robolectric.RuntimeEnvironment

/** Test data written the way sync writes it (stage, then apply). */
internal object TestCatalog {
    fun database(): LandeRelDatabase =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LandeRelDatabase::class.java)
            .allowMainThreadQueries()
            .build()

    suspend fun provider(db: LandeRelDatabase, name: String, type: ProviderType = ProviderType.M3U): Long =
        db.providerDao().insert(ProviderEntity(name = name, type = type, serverUrl = "http://127.0.0.1/$name"))

    suspend fun categories(db: LandeRelDatabase, providerId: Long, type: ContentType, vararg names: Pair<Long, String>) {
        db.catalogSyncDao().insertCategoryStages(
            names.map { (id, name) ->
                CategoryImportStageEntity(sessionId = 1, providerId = providerId, categoryId = id, name = name, type = type)
            }
        )
        db.catalogSyncDao().applyCategories(providerId, 1, type.name)
    }

    suspend fun channels(db: LandeRelDatabase, providerId: Long, vararg rows: ChannelImportStageEntity) {
        db.catalogSyncDao().insertChannelStages(rows.map { it.copy(sessionId = 1, providerId = providerId) })
        db.catalogSyncDao().applyChannels(providerId, 1)
    }

    fun channel(streamId: Long, name: String, categoryId: Long, epgChannelId: String? = null) =
        ChannelImportStageEntity(
            sessionId = 1,
            providerId = 0,
            streamId = streamId,
            name = name,
            categoryId = categoryId,
            streamUrl = "http://127.0.0.1/live/$streamId.ts",
            epgChannelId = epgChannelId,
            number = streamId.toInt()
        )
}
