/*
 * Tests the Xtream client over a local ProviderServer: authenticate's mapping into Result, list
 * parsing and item-by-item streaming in OkHttpXtreamApiService, and fetching per category when a
 * full list fails. XtreamProvider and the url helper use the same account, so direct api calls and
 * provider mapping see the same catalogue.
 */
package com.landerel.data.remote.xtream

import com.landerel.domain.model.ProviderStatus
import com.landerel.domain.model.Result
import com.landerel.stubs.provider.ProviderServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Against the stand-in provider server, whose full lists longer than two items answer 500. */
class XtreamProviderTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own server, which
     * stopServer then stops.
     */
    private val server = ProviderServer(fullListLimit = 2).start()
    private val http = OkHttpClient()
    private val api = OkHttpXtreamApiService(http)

    @After
    fun stopServer() = server.stop()

    private fun provider(password: String = "standin-pass", serverUrl: String = server.baseUrl) =
        XtreamProvider(7, serverUrl, "standin", password, api)

    /**
     * Builds player API URLs for calling the api directly, bypassing XtreamProvider.
     */
    private fun url(action: String, extra: Map<String, String> = emptyMap()) =
        XtreamUrlFactory.buildPlayerApiUrl(server.baseUrl, "standin", "standin-pass", action, extra)

    @Test
    fun loginIsAcceptedAndAWrongPasswordIsAnAuthError() = runBlocking {
        // The cast fails the test if authenticate returns an error instead.
        val account = (provider().authenticate() as Result.Success).data
        assertEquals(ProviderStatus.ACTIVE, account.status)
        assertEquals(2, account.maxConnections)
        assertEquals(2082758399000L, account.expirationDate)

        val refused = provider(password = "wrong").authenticate() as Result.Error
        // A wrong password becomes an XtreamAuthenticationException carrying HTTP 401.
        assertEquals(401, (refused.exception as XtreamAuthenticationException).statusCode)
    }

    @Test
    fun anHtmlPageIsRejectedBeforeDecoding() = runBlocking {
        // The /panel path answers with a page that is reported as a parsing error instead of being
        // decoded.
        val error = provider(serverUrl = "${server.baseUrl}/panel").authenticate() as Result.Error
        assertTrue(error.exception is XtreamParsingException)
    }

    @Test
    fun categoriesWithNumbersBlanksAndTextFlagsAreRead() = runBlocking {
        val categories = api.getLiveCategories(url("get_live_categories"))
        // Category ids come out as strings, and all three parent ids read 0.
        assertEquals(listOf("1", "2", "3"), categories.map { it.categoryId })
        assertEquals(listOf(0, 0, 0), categories.map { it.parentId })
        // isAdult stays null for the first two categories and reads false for the third.
        assertEquals(listOf(null, null, false), categories.map { it.isAdult })
    }

    @Test
    fun theFullSeriesCatalogueIsStreamedItemByItem() = runBlocking {
        val provider = provider()
        val series = mutableListOf<String>()
        // Each decoded series is passed to the callback as it comes, and the return value counts
        // how many were delivered.
        val count = api.streamSeriesList(url("get_series")) { series += provider.mapSeries(it).name }
        assertEquals(2, count)
        assertEquals(listOf("Fog Over Ellery", "Rivers of the World"), series)
    }

    @Test
    fun aFullListAnswering500FallsBackToPerCategoryLists() = runBlocking {
        // With fullListLimit at 2 the three movies exceed the limit, so the full list answers 500
        // and streamVodStreams throws.
        val failure = runCatching { api.streamVodStreams(url("get_vod_streams")) {} }.exceptionOrNull()
        // A network failure: the sync retries it, then falls back.
        assertTrue(failure is XtreamNetworkException)

        val provider = provider()
        val movies = api.getVodCategories(url("get_vod_categories")).flatMap { category ->
            api.getVodStreams(url("get_vod_streams", mapOf("category_id" to category.categoryId))).map(provider::mapMovie)
        }
        // Fetching each category's list instead yields all three movies, in category order.
        assertEquals(listOf(201L, 202L, 203L), movies.map { it.streamId })
        // The third movie's rating maps to 0f.
        assertEquals(listOf(7.4f, 6.8f, 0f), movies.map { it.rating })

        // The movie's stream URL plays the stand-in's generated sound.
        http.newCall(Request.Builder().url(movies[1].streamUrl).build()).execute().use { response ->
            assertEquals(200, response.code)
            // A WAV file starts with the bytes RIFF, so this checks the stream's header.
            assertEquals("RIFF", String(response.body!!.bytes().copyOf(4)))
        }
    }
}
