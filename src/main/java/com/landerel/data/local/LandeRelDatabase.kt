package com.landerel.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.landerel.data.local.dao.CatalogSyncDao
import com.landerel.data.local.dao.CategoryDao
import com.landerel.data.local.dao.ChannelDao
import com.landerel.data.local.dao.ChannelPreferenceDao
import com.landerel.data.local.dao.CombinedM3uProfileDao
import com.landerel.data.local.dao.CombinedM3uProfileMemberDao
import com.landerel.data.local.dao.EpgChannelDao
import com.landerel.data.local.dao.EpgProgrammeDao
import com.landerel.data.local.dao.EpgSourceDao
import com.landerel.data.local.dao.FavoriteDao
import com.landerel.data.local.dao.MovieCategoryHydrationDao
import com.landerel.data.local.dao.MovieDao
import com.landerel.data.local.dao.PlaybackHistoryDao
import com.landerel.data.local.dao.ProgramDao
import com.landerel.data.local.dao.ProviderDao
import com.landerel.data.local.dao.ProviderEpgSourceDao
import com.landerel.data.local.dao.RecordingScheduleDao
import com.landerel.data.local.dao.RecordingStorageDao
import com.landerel.data.local.dao.SeriesCategoryHydrationDao
import com.landerel.data.local.dao.SeriesDao
import com.landerel.data.local.dao.SyncMetadataDao
import com.landerel.data.local.dao.VirtualGroupDao
import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.CategoryImportStageEntity
import com.landerel.data.local.entity.ChannelEntity
import com.landerel.data.local.entity.ChannelImportStageEntity
import com.landerel.data.local.entity.ChannelPreferenceEntity
import com.landerel.data.local.entity.CombinedM3uProfileEntity
import com.landerel.data.local.entity.CombinedM3uProfileMemberEntity
import com.landerel.data.local.entity.EpgChannelEntity
import com.landerel.data.local.entity.EpgProgrammeEntity
import com.landerel.data.local.entity.EpgSourceEntity
import com.landerel.data.local.entity.FavoriteEntity
import com.landerel.data.local.entity.MovieCategoryHydrationEntity
import com.landerel.data.local.entity.MovieEntity
import com.landerel.data.local.entity.MovieImportStageEntity
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.local.entity.ProviderEntity
import com.landerel.data.local.entity.ProviderEpgSourceEntity
import com.landerel.data.local.entity.RecordingRunEntity
import com.landerel.data.local.entity.RecordingScheduleEntity
import com.landerel.data.local.entity.RecordingStorageEntity
import com.landerel.data.local.entity.SeriesCategoryHydrationEntity
import com.landerel.data.local.entity.SeriesEntity
import com.landerel.data.local.entity.SeriesImportStageEntity
import com.landerel.data.local.entity.SyncMetadataEntity
import com.landerel.data.local.entity.VirtualGroupEntity

/**
 * The app's database. Enum columns are stored by name (Room's built-in enum conversion).
 */
@Database(
    entities = [
        ProviderEntity::class,
        CategoryEntity::class,
        ChannelEntity::class,
        MovieEntity::class,
        SeriesEntity::class,
        ChannelImportStageEntity::class,
        MovieImportStageEntity::class,
        SeriesImportStageEntity::class,
        CategoryImportStageEntity::class,
        MovieCategoryHydrationEntity::class,
        SeriesCategoryHydrationEntity::class,
        FavoriteEntity::class,
        VirtualGroupEntity::class,
        PlaybackHistoryEntity::class,
        ProgramBrowseEntity::class,
        EpgSourceEntity::class,
        EpgChannelEntity::class,
        EpgProgrammeEntity::class,
        ProviderEpgSourceEntity::class,
        CombinedM3uProfileEntity::class,
        CombinedM3uProfileMemberEntity::class,
        SyncMetadataEntity::class,
        ChannelPreferenceEntity::class,
        RecordingScheduleEntity::class,
        RecordingRunEntity::class,
        RecordingStorageEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class LandeRelDatabase : RoomDatabase() {
    abstract fun providerDao(): ProviderDao

    abstract fun categoryDao(): CategoryDao

    abstract fun channelDao(): ChannelDao

    abstract fun movieDao(): MovieDao

    abstract fun seriesDao(): SeriesDao

    abstract fun catalogSyncDao(): CatalogSyncDao

    abstract fun movieCategoryHydrationDao(): MovieCategoryHydrationDao

    abstract fun seriesCategoryHydrationDao(): SeriesCategoryHydrationDao

    abstract fun favoriteDao(): FavoriteDao

    abstract fun virtualGroupDao(): VirtualGroupDao

    abstract fun playbackHistoryDao(): PlaybackHistoryDao

    abstract fun programDao(): ProgramDao

    abstract fun epgSourceDao(): EpgSourceDao

    abstract fun epgChannelDao(): EpgChannelDao

    abstract fun epgProgrammeDao(): EpgProgrammeDao

    abstract fun providerEpgSourceDao(): ProviderEpgSourceDao

    abstract fun combinedM3uProfileDao(): CombinedM3uProfileDao

    abstract fun combinedM3uProfileMemberDao(): CombinedM3uProfileMemberDao

    abstract fun syncMetadataDao(): SyncMetadataDao

    abstract fun channelPreferenceDao(): ChannelPreferenceDao

    abstract fun recordingScheduleDao(): RecordingScheduleDao

    abstract fun recordingStorageDao(): RecordingStorageDao
}
