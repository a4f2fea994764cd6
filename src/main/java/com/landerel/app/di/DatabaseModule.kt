/*
 * DatabaseModule is a Hilt module in the singleton component that builds the Room database and
 * exposes each DAO as its own binding, so classes can inject a DAO directly instead of the
 * database. Only provideDatabase is scoped, which gives one LandeRelDatabase per application
 * component. The DAO methods are unscoped and take that database as a parameter, so the first
 * request for any DAO also creates the database.
 */
package com.landerel.app.di

import android.content.Context
import androidx.room.Room
import com.landerel.data.local.LandeRelDatabase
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
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides the one database of the app and its DAOs.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * The application context keeps the database from holding on to an activity. The file is named
     * landerel.db in the app's database directory, and Room opens it on first access, not in
     * build().
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): LandeRelDatabase =
        Room.databaseBuilder(context, LandeRelDatabase::class.java, "landerel.db").build()

    /**
     * Unscoped: each injection point calls the accessor again on the single database. Every DAO
     * provider below follows this same pattern.
     */
    @Provides
    fun provideProviderDao(db: LandeRelDatabase): ProviderDao = db.providerDao()

    @Provides
    fun provideCategoryDao(db: LandeRelDatabase): CategoryDao = db.categoryDao()

    @Provides
    fun provideChannelDao(db: LandeRelDatabase): ChannelDao = db.channelDao()

    @Provides
    fun provideMovieDao(db: LandeRelDatabase): MovieDao = db.movieDao()

    @Provides
    fun provideSeriesDao(db: LandeRelDatabase): SeriesDao = db.seriesDao()

    @Provides
    fun provideCatalogSyncDao(db: LandeRelDatabase): CatalogSyncDao = db.catalogSyncDao()

    @Provides
    fun provideMovieCategoryHydrationDao(db: LandeRelDatabase): MovieCategoryHydrationDao =
        db.movieCategoryHydrationDao()

    @Provides
    fun provideSeriesCategoryHydrationDao(db: LandeRelDatabase): SeriesCategoryHydrationDao =
        db.seriesCategoryHydrationDao()

    @Provides
    fun provideFavoriteDao(db: LandeRelDatabase): FavoriteDao = db.favoriteDao()

    @Provides
    fun provideVirtualGroupDao(db: LandeRelDatabase): VirtualGroupDao = db.virtualGroupDao()

    @Provides
    fun providePlaybackHistoryDao(db: LandeRelDatabase): PlaybackHistoryDao = db.playbackHistoryDao()

    @Provides
    fun provideProgramDao(db: LandeRelDatabase): ProgramDao = db.programDao()

    @Provides
    fun provideEpgSourceDao(db: LandeRelDatabase): EpgSourceDao = db.epgSourceDao()

    @Provides
    fun provideEpgChannelDao(db: LandeRelDatabase): EpgChannelDao = db.epgChannelDao()

    @Provides
    fun provideEpgProgrammeDao(db: LandeRelDatabase): EpgProgrammeDao = db.epgProgrammeDao()

    @Provides
    fun provideProviderEpgSourceDao(db: LandeRelDatabase): ProviderEpgSourceDao = db.providerEpgSourceDao()

    @Provides
    fun provideCombinedM3uProfileDao(db: LandeRelDatabase): CombinedM3uProfileDao = db.combinedM3uProfileDao()

    @Provides
    fun provideCombinedM3uProfileMemberDao(db: LandeRelDatabase): CombinedM3uProfileMemberDao =
        db.combinedM3uProfileMemberDao()

    @Provides
    fun provideSyncMetadataDao(db: LandeRelDatabase): SyncMetadataDao = db.syncMetadataDao()

    @Provides
    fun provideChannelPreferenceDao(db: LandeRelDatabase): ChannelPreferenceDao = db.channelPreferenceDao()

    @Provides
    fun provideRecordingScheduleDao(db: LandeRelDatabase): RecordingScheduleDao = db.recordingScheduleDao()

    @Provides
    fun provideRecordingStorageDao(db: LandeRelDatabase): RecordingStorageDao = db.recordingStorageDao()
}
