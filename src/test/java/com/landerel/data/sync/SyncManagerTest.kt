/*
 * Runs SyncManager against ProviderServer and an in-memory database, then checks the stored rows
 * with raw COUNT queries. syncManager() starts the server and must run before provider(), whose
 * default URL reads it. An OkHttp interceptor lets a test fail chosen requests with a 400 before
 * they reach the server, and fullListLimit is handed to the server for its own refusals. The cases
 * cover a full Xtream sync, the fallback to paged and per-category requests, a partial sync that
 * keeps the sections that worked, an M3U import, and SyncWorker reaching the manager through the
 * test application.
 */
package com.landerel.data.sync

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.landerel.data.local.LandeRelDatabase
import com.landerel.data.local.entity.ProviderEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.parser.M3uParser
import com.landerel.data.parser.XmltvParser
import com.landerel.data.remote.xtream.OkHttpXtreamApiService
import com.landerel.data.security.CredentialCrypto
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Result
import com.landerel.domain.model.SyncState
import com.landerel.domain.model.VodSyncMode
import com.landerel.stubs.provider.ProviderCatalogue
import com.landerel.stubs.provider.ProviderServer
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Syncs against the stand-in provider server (stubs/provider-server) into an in-memory database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SyncManagerTest.EntryPointApplication::class)
class SyncManagerTest {
    /** The application's component, as the Hilt one would be: it hands the worker its SyncManager. */
    class EntryPointApplication : Application(), GeneratedComponentManager<Any> {
        /**
         * The object's syncManager() reads the companion field when called, so a test must assign
         * workerSyncManager before the worker asks for it.
         */
        override fun generatedComponent(): Any = object : SyncWorker.SyncWorkerEntryPoint, GeneratedComponent {
            override fun syncManager() = workerSyncManager
        }
    }

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own in-memory
     * database, closed in close().
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LandeRelDatabase::class.java).allowMainThreadQueries().build()
    private val catalogue = ProviderCatalogue.load()
    /**
     * Set by syncManager() and null until then, which close() allows for.
     */
    private var server: ProviderServer? = null

    @After
    fun close() {
        // Runs after each test; the server is stopped only if syncManager() started one.
        server?.stop()
        db.close()
    }

    /** The server answers 400 to the requests [failing] picks (the full-list rule of the server aside). */
    private fun syncManager(fullListLimit: Int = Int.MAX_VALUE, failing: (HttpUrl) -> Boolean = { false }): SyncManager {
        server = ProviderServer(catalogue, fullListLimit = fullListLimit).start()
        // The same client goes to both the API service and SyncManager, so playlist and guide
        // downloads pass through this interceptor too.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (!failing(chain.request().url)) return@addInterceptor chain.proceed(chain.request())
            // The 400 response is built locally with a "{}" body, and the request never reaches
            // the server.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(400).message("Bad Request")
                .body("{}".toResponseBody()).build()
        }.build()
        return SyncManager(
            context, db.providerDao(), db.catalogSyncDao(), db.programDao(), CredentialCrypto(),
            SyncMetadataRepository(db.syncMetadataDao()), SyncErrorSanitizer(), OkHttpXtreamApiService(client), client,
            M3uParser(), XmltvParser(),
        )
    }

    /**
     * server!! throws if syncManager() has not run yet, so each test creates the manager first.
     */
    private fun provider(type: ProviderType = ProviderType.XTREAM_CODES, serverUrl: String = server!!.baseUrl) = runBlocking {
        val entity = ProviderEntity(
            name = "Stand-in", type = type, serverUrl = serverUrl, username = catalogue.username,
            password = catalogue.password, isActive = true, m3uVodClassificationEnabled = true,
        )
        // The id returned by insert is copied in before mapping, so provider.id matches the stored
        // row.
        entity.copy(id = db.providerDao().insert(entity)).toDomain()
    }

    /**
     * The table and condition are pasted into the SQL as given; the default "1" counts every row.
     */
    private fun count(table: String, where: String = "1") =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table WHERE $where").use { it.moveToFirst(); it.getInt(0) }

    /**
     * A request without an action parameter gives "", which fails every check on "get_series".
     */
    private fun action(url: HttpUrl) = url.queryParameter("action").orEmpty()

    @Test
    fun fullXtreamSyncImportsCatalogueAndGuide() = runBlocking {
        val manager = syncManager()
        val provider = provider()
        val result = manager.syncProvider(provider, forceFullSync = true)

        assertEquals(false, (result as Result.Success).data.partial)
        assertTrue(manager.syncStateForProvider(provider.id).first() is SyncState.Success)
        // 3 live, 2 movie and 2 series categories are what the server's catalogue yields.
        assertEquals(listOf(3, 2, 2), listOf("LIVE", "MOVIE", "SERIES").map { count("categories", "type = '$it'") })
        assertEquals(listOf(4, 3, 2), listOf("channels", "movies", "series").map { count(it) })
        // Genre and year must be stored along with the title.
        assertEquals(1, count("movies", "title = 'Lost Luggage' AND genre = 'Comedy' AND year = '2022'"))
        assertTrue(count("programs", "channelId = 'news.standin'") > 0)
        // The full lists succeed here, so movies are recorded as synced in FULL mode.
        assertEquals(VodSyncMode.FULL, manager.syncMetadataRepository.getMetadata(provider.id)!!.movieSyncMode)
    }

    @Test
    fun failingFullListsFallBackToPagedAndPerCategoryRequests() = runBlocking {
        // Every full list fails (500); series pages fail too, so series go category by category.
        val manager = syncManager(fullListLimit = 1) { action(it) == "get_series" && it.queryParameter("page") != null }
        val provider = provider()
        val outcome = (manager.syncProvider(provider, forceFullSync = true) as Result.Success).data

        // The fallbacks end with every row, so the result is not partial even though a warning
        // names the failed series page.
        assertEquals(false, outcome.partial)
        assertEquals(listOf(4, 3, 2), listOf("channels", "movies", "series").map { count(it) })
        assertEquals(VodSyncMode.PAGED, manager.syncMetadataRepository.getMetadata(provider.id)!!.movieSyncMode)
        assertTrue(outcome.warnings.any { it.startsWith("Series: page 1") })
    }

    @Test
    fun failingSectionIsPartialAndKeepsTheOthers() = runBlocking {
        // Every action starting with get_series fails, so the series section cannot be fetched at
        // all.
        val manager = syncManager { action(it).startsWith("get_series") }
        val provider = provider()
        val outcome = (manager.syncProvider(provider, forceFullSync = true) as Result.Success).data

        assertTrue(outcome.partial)
        assertTrue(manager.syncStateForProvider(provider.id).first() is SyncState.Partial)
        // Channels and movies keep their 4 and 3 rows while series stay at 0.
        assertEquals(listOf(4, 3, 0), listOf("channels", "movies", "series").map { count(it) })
        assertEquals("PARTIAL", manager.syncMetadataRepository.getMetadata(provider.id)!!.lastSyncStatus)
    }

    @Test
    fun m3uImportTakesChannelsMoviesAndTheHeaderGuide() = runBlocking {
        val manager = syncManager()
        // The playlist is the server's get.php with the catalogue's credentials and type m3u_plus.
        val playlist = "${server!!.baseUrl}/get.php?username=${catalogue.username}&password=${catalogue.password}&type=m3u_plus"
        val provider = provider(ProviderType.M3U, playlist)
        // No forceFullSync here, unlike the Xtream cases.
        val outcome = (manager.syncProvider(provider) as Result.Success).data

        assertEquals(false, outcome.partial)
        // Movies and series episodes both count as VOD entries.
        assertEquals(listOf(4, 8), listOf("channels", "movies").map { count(it) })
        assertEquals(3, count("categories", "type = 'LIVE'"))
        // The M3U import stores guide programs as well.
        assertTrue(count("programs", "channelId = 'kids.standin'") > 0)
    }

    @Test
    fun workerSyncsTheProviderThroughItsEntryPoint() = runBlocking {
        // Must be set before doWork, since the entry point reads it while the worker runs.
        workerSyncManager = syncManager()
        val provider = provider()
        // Runs every task on the calling thread, so the worker needs no background pool.
        val direct = Executor { it.run() }
        // The input data carries only the provider id under SyncWorker.KEY_PROVIDER_ID; the
        // factory returns null, and the progress and foreground updaters throw, so any call to
        // them fails the test.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.Builder().putLong(SyncWorker.KEY_PROVIDER_ID, provider.id).build(), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, direct, Dispatchers.Default, WorkManagerTaskExecutor(direct),
            object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        )
        // doWork runs in this coroutine and returns after the sync, so the channel count right
        // after it sees the synced rows.
        val result = SyncWorker(context, params).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(4, count("channels"))
    }

    companion object {
        /**
         * Static, so the application component, which Robolectric creates rather than the test,
         * can reach the manager the test built.
         */
        lateinit var workerSyncManager: SyncManager
    }
}
