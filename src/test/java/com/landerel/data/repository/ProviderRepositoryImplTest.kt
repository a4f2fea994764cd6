package com.landerel.data.repository

import android.app.Application
import com.landerel.data.security.CredentialCrypto
import com.landerel.domain.model.ProviderEpgSyncMode
import com.landerel.domain.model.ProviderStatus
import com.landerel.domain.model.Result
import com.landerel.domain.repository.LiveStreamProgramRequest
import com.landerel.stubs.keystore.FakeAndroidKeyStore
import com.landerel.stubs.provider.ProviderServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
    fun loginStoresTheAccountEncryptedAndActiveThenListsIt() = runBlocking {
        FakeAndroidKeyStore.install()
        val server = ProviderServer().start()
        val db = TestCatalog.database()
        val repository = TestCatalog.providerRepository(db)

        val refused = repository.loginXtream(server.baseUrl, "standin", "wrong", "Home", true, ProviderEpgSyncMode.UPFRONT, null)
        assertTrue(refused is Result.Error)
        val provider = (repository.loginXtream(
            "${server.baseUrl}/", "standin", "standin-pass", "Home", false, ProviderEpgSyncMode.BACKGROUND, null
        ) as Result.Success).data
        assertEquals("", provider.password)
        assertTrue(provider.isActive)
        assertEquals(ProviderStatus.ACTIVE, provider.status)
        assertEquals(false, provider.xtreamFastSyncEnabled)
        val stored = db.providerDao().getById(provider.id)!!
        assertNotEquals("standin-pass", stored.password)
        assertEquals("standin-pass", CredentialCrypto().decryptIfNeeded(stored.password))
        // The login synced the account's catalogue.
        assertEquals(4, db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM channels").use { it.moveToFirst(); it.getInt(0) })
        assertTrue(provider.lastSyncedAt > 0)

        repository.loginXtream(server.baseUrl, "standin", "standin-pass", "Renamed", true, ProviderEpgSyncMode.UPFRONT, provider.id)
        assertEquals(listOf("Renamed"), repository.getProviders().first().map { it.name })
        assertEquals(provider.id, repository.getActiveProvider().first()?.id)

        val request = LiveStreamProgramRequest(101, "news.standin")
        val programs = repository.getProgramsForLiveStreams(provider.id, listOf(request, request), 2)
        val listings = (programs.getValue(request) as Result.Success).data
        assertEquals(1, programs.size)
        assertEquals(2, listings.size)
        assertTrue(listings.all { it.channelId == "news.standin" })
        db.close()
        server.stop()
    }
}
