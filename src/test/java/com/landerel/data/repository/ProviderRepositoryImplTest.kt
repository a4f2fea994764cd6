/*
 * Logs in to an Xtream account on ProviderServer through ProviderRepositoryImpl and follows the
 * effects: a refused login, reuse of an existing provider row, encrypted storage of the password
 * and the active flag. It also waits on the sync the login starts through the SyncManager passed
 * in, then looks up programs for a live stream. FakeAndroidKeyStore is installed first, before
 * anything encrypts.
 */
package com.landerel.data.repository

import android.app.Application
import com.landerel.data.security.CredentialCrypto
import com.landerel.domain.model.ProviderEpgSyncMode
import com.landerel.domain.model.ProviderStatus
import com.landerel.domain.model.Result
import com.landerel.domain.model.SyncState
import com.landerel.domain.repository.LiveStreamProgramRequest
import com.landerel.stubs.keystore.FakeAndroidKeyStore
import com.landerel.stubs.provider.ProviderServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProviderRepositoryImplTest {
    @Test
    fun loginStoresTheAccountEncryptedAndActiveAndStartsItsSync() = runBlocking {
        FakeAndroidKeyStore.install()
        val server = ProviderServer().start()
        val db = TestCatalog.database()
        val existing = TestCatalog.provider(db, "Old", server.baseUrl)
        val syncManager = TestCatalog.syncManager(db)
        val repository = TestCatalog.providerRepository(db, syncManager)

        // The server refuses the wrong password, so the login returns Error.
        val refused = repository.loginXtream(server.baseUrl, "standin", "wrong", "Home", true, ProviderEpgSyncMode.UPFRONT, null)
        assertTrue(refused is Result.Error)
        // The trailing slash and the existing id still lead to one row: the id equals existing and
        // only "Home" is listed, so the old row was renamed rather than a second one added.
        val provider = (repository.loginXtream(
            "${server.baseUrl}/", "standin", "standin-pass", "Home", false, ProviderEpgSyncMode.UPFRONT, existing
        ) as Result.Success).data
        assertEquals(existing, provider.id)
        assertEquals("", provider.password)
        assertEquals(ProviderStatus.ACTIVE, provider.status)
        // The false argument to loginXtream comes back as this flag.
        assertEquals(false, provider.xtreamFastSyncEnabled)
        assertEquals(listOf("Home"), repository.getProviders().first().map { it.name })
        assertEquals(provider.id, repository.getActiveProvider().first()?.id)
        val stored = db.providerDao().getById(provider.id)!!
        assertNotEquals("standin-pass", stored.password)
        // The stored column holds ciphertext, which CredentialCrypto decrypts back to the typed
        // password through the fake key store.
        assertEquals("standin-pass", CredentialCrypto().decryptIfNeeded(stored.password))

        // The sync runs in the background, so the test waits up to 30 seconds for Success before
        // counting the 4 channels taken from the server.
        withTimeout(30_000) { syncManager.syncStateForProvider(provider.id).first { it is SyncState.Success } }
        assertEquals(4, db.channelDao().getByProvider(provider.id).first().size)

        val request = LiveStreamProgramRequest(101, "news.standin")
        // The same request is passed twice, but the result map holds one key for it, with two
        // listings for its EPG channel id.
        val programs = repository.getProgramsForLiveStreams(provider.id, listOf(request, request), 2)
        val listings = (programs.getValue(request) as Result.Success).data
        assertEquals(1, programs.size)
        assertEquals(2, listings.size)
        assertTrue(listings.all { it.channelId == "news.standin" })
        db.close()
        server.stop()
    }
}
