/*
 * Builds the fixtures the repository and use-case tests share: an in-memory database, providers,
 * preferences, and repositories and a SyncManager wired to the same database. Categories and
 * channels are not inserted directly. They are staged under session 1 and then applied through
 * catalogSyncDao, so the tables end in the state a sync leaves them. The movie and series
 * repository factories each build their own ProviderRepositoryImpl, and with it their own
 * SyncManager. A test that waits on a sync must therefore keep its own SyncManager and hand it to
 * providerRepository.
 */
package com.landerel.data.repository

import androidx.datastore.preferences.core.edit
import androidx.room.Room
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.CategoryImportStageEntity
import com.landerel.data.local.entity.ChannelImportStageEntity
import com.landerel.data.local.entity.ProviderEntity
import com.landerel.data.parser.M3uParser
import com.landerel.data.parser.XmltvParser
import com.landerel.data.preferences.PreferencesRepository
import com.landerel.data.preferences.dataStore
import com.landerel.data.remote.xtream.OkHttpXtreamApiService
import com.landerel.data.remote.xtream.XtreamStreamUrlResolver
import com.landerel.data.security.CredentialCrypto
import com.landerel.data.sync.SyncErrorSanitizer
import com.landerel.data.sync.SyncManager
import com.landerel.data.sync.SyncMetadataRepository
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.ProviderType
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment

/** Test data written the way sync writes it (stage, then apply). */
internal object TestCatalog {
    /**
     * allowMainThreadQueries lets DAO calls run on the test thread inside runBlocking; each call
     * returns a new empty database, which the caller closes.
     */
    fun database(): LandeRelDatabase =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LandeRelDatabase::class.java)
            .allowMainThreadQueries()
            .build()

    /** An M3U provider, or an Xtream account of the stand-in server at [serverUrl]. */
    suspend fun provider(db: LandeRelDatabase, name: String, serverUrl: String? = null): Long =
        db.providerDao().insert(
            ProviderEntity(
                name = name,
                type = if (serverUrl == null) ProviderType.M3U else ProviderType.XTREAM_CODES,
                serverUrl = serverUrl ?: "http://127.0.0.1/$name",
                username = "standin",
                password = "standin-pass"
            )
        )

    /** Preferences on a cleared store. */
    suspend fun preferences(db: LandeRelDatabase): PreferencesRepository {
        val context = RuntimeEnvironment.getApplication()
        // Whatever the store already holds is dropped, so every preference starts at its default.
        context.dataStore.edit { it.clear() }
        return PreferencesRepository(context, db.channelPreferenceDao())
    }

    fun syncManager(db: LandeRelDatabase): SyncManager {
        // One client serves both the Xtream API service and SyncManager's own downloads.
        val http = OkHttpClient()
        return SyncManager(
            RuntimeEnvironment.getApplication(), db.providerDao(), db.catalogSyncDao(), db.programDao(), CredentialCrypto(),
            SyncMetadataRepository(db.syncMetadataDao()), SyncErrorSanitizer(), OkHttpXtreamApiService(http), http,
            M3uParser(), XmltvParser()
        )
    }

    /**
     * Without an argument each call builds a new SyncManager, so a test that watches sync state
     * must pass the one it watches.
     */
    fun providerRepository(db: LandeRelDatabase, syncManager: SyncManager = syncManager(db)) =
        ProviderRepositoryImpl(db.providerDao(), CredentialCrypto(), OkHttpXtreamApiService(OkHttpClient()), syncManager)

    fun epgRepository(db: LandeRelDatabase) = EpgRepositoryImpl(
        db.programDao(), db.channelDao(), db.providerEpgSourceDao(), db.epgChannelDao(), db.epgProgrammeDao()
    )

    fun channelRepository(db: LandeRelDatabase) = ChannelRepositoryImpl(
        db.channelDao(), db.categoryDao(), db.favoriteDao(), epgRepository(db), XtreamStreamUrlResolver(db.providerDao(), CredentialCrypto())
    )

    /**
     * The provider repository inside is built with a fresh SyncManager; seriesRepository below
     * does the same.
     */
    fun movieRepository(db: LandeRelDatabase, preferences: PreferencesRepository) = MovieRepositoryImpl(
        db.movieDao(), db.favoriteDao(), db.playbackHistoryDao(), db.categoryDao(), db.providerDao(),
        db.movieCategoryHydrationDao(), preferences, providerRepository(db)
    )

    fun seriesRepository(db: LandeRelDatabase, preferences: PreferencesRepository) = SeriesRepositoryImpl(
        db.seriesDao(), db.favoriteDao(), db.playbackHistoryDao(), db.providerDao(), db.categoryDao(),
        db.seriesCategoryHydrationDao(), preferences, providerRepository(db)
    )

    suspend fun categories(db: LandeRelDatabase, providerId: Long, type: ContentType, vararg names: Pair<Long, String>) {
        // Every staged row gets session 1, the session applyCategories reads next.
        db.catalogSyncDao().insertCategoryStages(
            names.map { (id, name) ->
                CategoryImportStageEntity(sessionId = 1, providerId = providerId, categoryId = id, name = name, type = type)
            }
        )
        // type.name passes the enum's name, for example "LIVE" for ContentType.LIVE.
        db.catalogSyncDao().applyCategories(providerId, 1, type.name)
    }

    suspend fun channels(db: LandeRelDatabase, providerId: Long, vararg rows: ChannelImportStageEntity) {
        // copy replaces the session and provider ids that channel() leaves at 1 and 0, so the rows
        // land under the given provider.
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
