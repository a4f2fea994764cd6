/*
 * Wraps one Xtream account: each suspend call builds a player_api.php address through
 * playerApiUrl, fetches it through the api service, maps the DTOs to domain models, and runs
 * inside xtreamResult, which turns any failure except cancellation into Result.error instead of a
 * throw. The instance's credentials go into every request and into every stream URL built through
 * XtreamUrlFactory. Server times arrive in seconds and are multiplied by 1000 into epoch ms.
 * mapMovie and mapSeries are public, so one mapping serves both these calls and any caller that
 * already holds DTOs.
 */
package com.landerel.data.remote.xtream

import com.landerel.data.remote.dto.XtreamEpisode
import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.data.remote.dto.XtreamStream
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Episode
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Program
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderStatus
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Result
import com.landerel.domain.model.Season
import com.landerel.domain.model.Series
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import java.util.Base64
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * One provider account on an Xtream server (credentials already decrypted): its calls answer
 * domain models wrapped in Result, and it maps the raw catalogue DTOs the sync streams.
 */
class XtreamProvider(
    val providerId: Long,
    private val serverUrl: String,
    private val username: String,
    private val password: String,
    private val api: OkHttpXtreamApiService,
) {
    /** Logs in (player_api.php without an action) and describes the account as a Provider. */
    suspend fun authenticate(): Result<Provider> = xtreamResult("account") {
        // A null action makes buildPlayerApiUrl leave out the action parameter, which gives the
        // login request; userInfo may be missing from the answer.
        val user = api.getAccountInfo(playerApiUrl(null)).userInfo
        // Some servers refuse with 200 and auth 0 instead of a 401.
        if (user == null || user.auth != 1) {
            // This throw happens inside xtreamResult, so the caller receives Result.error with
            // this message and the exception as its cause, not an exception.
            throw XtreamAuthenticationException(401, "The server refused the username or password")
        }
        // Status matching ignores case ("Active" counts as ACTIVE); any other value or null gives
        // UNKNOWN. maxConnections of 0 or less reads as 1. expDate is a seconds string: "60"
        // becomes 60000, while a non-numeric value, zero or a negative value gives null.
        Provider(
            id = providerId,
            name = username,
            type = ProviderType.XTREAM_CODES,
            serverUrl = serverUrl,
            username = username,
            password = password,
            status = when (user.status?.lowercase()) {
                "active" -> ProviderStatus.ACTIVE
                "expired" -> ProviderStatus.EXPIRED
                "disabled", "banned" -> ProviderStatus.DISABLED
                else -> ProviderStatus.UNKNOWN
            },
            maxConnections = user.maxConnections.coerceAtLeast(1),
            expirationDate = user.expDate?.toLongOrNull()?.takeIf { it > 0 }?.times(1000),
        )
    }

    /**
     * The category id goes out as a query string, and every stream passes through mapMovie. A
     * failure with no message reads "Failed to load movies".
     */
    suspend fun getVodStreams(categoryId: Long): Result<List<Movie>> = xtreamResult("movies") {
        api.getVodStreams(playerApiUrl("get_vod_streams", mapOf("category_id" to categoryId.toString()))).map(::mapMovie)
    }

    /**
     * Works the same way as getVodStreams, mapping each item with mapSeries.
     */
    suspend fun getSeriesList(categoryId: Long): Result<List<Series>> = xtreamResult("series") {
        api.getSeriesList(playerApiUrl("get_series", mapOf("category_id" to categoryId.toString()))).map(::mapSeries)
    }

    /** The series with its seasons (by season number) and their episodes (by episode number). */
    suspend fun getSeriesInfo(seriesId: Long): Result<Series> = xtreamResult("series info") {
        // Episodes arrive as a map keyed by season number text.
        val response = api.getSeriesInfo(playerApiUrl("get_series_info", mapOf("series_id" to seriesId.toString())))
        // A key that is not a number falls back to the season field of its first episode, or to 0
        // if the list is empty. Keys that parse to one number, such as "1" and "01", collide, and
        // associate keeps the later entry.
        val episodesBySeason = response.episodes.entries.associate { (key, episodes) ->
            val seasonNumber = key.toIntOrNull() ?: episodes.firstOrNull()?.season ?: 0
            seasonNumber to episodes.map { mapEpisode(it, seasonNumber) }.sortedBy { it.episodeNumber }
        }
        // When several described seasons share a number, the last one wins.
        val described = response.seasons.associateBy { it.seasonNumber }
        // The two key sets are joined as a set, so a season appears once if it is described, has
        // episodes, or both. The result is then ordered with seasonNumberComparator.
        val seasons = (described.keys + episodesBySeason.keys).map { number ->
            val season = described[number]
            val episodes = episodesBySeason[number].orEmpty()
            // The count of episodes actually present takes precedence. With 3 episodes the count
            // is 3; with none it falls back to the described count (for example 10), or to 0. A
            // blank name becomes "Season N".
            Season(
                seasonNumber = number,
                name = season?.name?.takeIf { it.isNotBlank() } ?: "Season $number",
                airDate = season?.airDate,
                episodeCount = episodes.size.takeIf { it > 0 } ?: season?.episodeCount ?: 0,
                episodes = episodes,
            )
        }.sortedWith(seasonNumberComparator)
        // Without an info block, a bare item carrying only the id still yields a Series. The copy
        // forces the requested id even when the info block holds another id.
        val info = response.info ?: XtreamSeriesItem(seriesId = seriesId)
        // mapSeries leaves seasons unset, so the seasons built above are attached here.
        mapSeries(info.copy(seriesId = seriesId)).copy(seasons = seasons)
    }

    /** The next programmes of a live stream (get_short_epg); times in epoch ms. */
    suspend fun getShortEpg(streamId: Long, limit: Int): Result<List<Program>> = xtreamResult("EPG") {
        // The limit is passed as given, with no range check.
        val params = mapOf("stream_id" to streamId.toString(), "limit" to limit.toString())
        // Listings without a channel id fall back to the stream id as text. Titles and
        // descriptions go through decodeText, and start and stop times change from seconds to ms.
        api.getShortEpg(playerApiUrl("get_short_epg", params)).epgListings.map { listing ->
            Program(
                channelId = listing.channelId ?: streamId.toString(),
                title = decodeText(listing.title),
                description = listing.description?.let(::decodeText),
                startTime = listing.startTimestamp * 1000,
                endTime = listing.stopTimestamp * 1000,
            )
        }
    }

    /**
     * Ratings and category ids that don't parse become 0f and null. A missing adult flag counts as
     * false. The stream URL embeds this account's credentials.
     */
    fun mapMovie(stream: XtreamStream): Movie = Movie(
        streamId = stream.streamId,
        name = stream.name,
        posterUrl = stream.streamIcon,
        categoryId = stream.categoryId?.toLongOrNull(),
        streamUrl = XtreamUrlFactory.buildStreamUrl(
            serverUrl, username, password, ContentType.MOVIE, stream.streamId, stream.containerExtension,
        ),
        containerExtension = stream.containerExtension,
        genre = stream.genre,
        rating = stream.rating?.toFloatOrNull() ?: 0f,
        year = stream.year,
        providerId = providerId,
        isAdult = stream.isAdult ?: false,
    )

    /**
     * lastModified changes from seconds to ms, so 0 stays 0. Seasons are left unset; getSeriesInfo
     * adds them.
     */
    fun mapSeries(item: XtreamSeriesItem): Series = Series(
        seriesId = item.seriesId,
        name = item.name,
        posterUrl = item.cover,
        categoryId = item.categoryId?.toLongOrNull(),
        genre = item.genre,
        releaseDate = item.releaseDate,
        rating = item.rating?.toFloatOrNull() ?: 0f,
        lastModified = item.lastModified * 1000,
        providerId = providerId,
    )

    /**
     * info is any JSON element, so a value that is not an object makes every info field below null
     * or 0.
     */
    private fun mapEpisode(episode: XtreamEpisode, seasonNumber: Int): Episode {
        val info = episode.info as? JsonObject
        // A JSON null is a JsonPrimitive whose content is "null", so that text is dropped together
        // with blank values.
        fun infoText(key: String) = (info?.get(key) as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() && it != "null" }
        // The season number comes from the caller's map key, not from the episode's own field.
        return Episode(
            id = episode.id,
            title = episode.title,
            seasonNumber = seasonNumber,
            episodeNumber = episode.episodeNum,
            containerExtension = episode.containerExtension,
            streamUrl = XtreamUrlFactory.buildStreamUrl(
                serverUrl, username, password, ContentType.SERIES_EPISODE, episode.id, episode.containerExtension,
            ),
            durationSeconds = infoText("duration_secs")?.toIntOrNull() ?: 0,
            plot = infoText("plot"),
            imageUrl = infoText("movie_image"),
        )
    }

    /**
     * Passing null as the action gives the account/login request.
     */
    private fun playerApiUrl(action: String?, extraParams: Map<String, String> = emptyMap()) =
        XtreamUrlFactory.buildPlayerApiUrl(serverUrl, username, password, action, extraParams)

    /** EPG text is base64 on most servers; text that does not decode to UTF-8 is kept as it is. */
    private fun decodeText(text: String): String {
        // The text is trimmed before decoding. Input that is not valid Base64 returns the
        // original, untrimmed text.
        val bytes = runCatching { Base64.getDecoder().decode(text.trim()) }.getOrNull() ?: return text
        return try {
            // A fresh decoder set to REPORT throws on bad bytes. A plain Charsets.UTF_8 decode
            // would instead replace them with U+FFFD and pass the garbage through.
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        } catch (error: CharacterCodingException) {
            // Bytes that are not UTF-8 mean the text was probably never encoded, so the original
            // comes back.
            text
        }
    }

    /**
     * Because this is inline, the block's body is inlined into the suspending caller and may call
     * suspend functions such as the api requests.
     */
    private inline fun <T> xtreamResult(resource: String, block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (error: CancellationException) {
        // Cancellation is rethrown so coroutine cancellation still propagates instead of being
        // reported as a failed load.
        throw error
    } catch (error: Exception) {
        // The fallback message names the resource, for example "Failed to load EPG".
        Result.error(error.message ?: "Failed to load $resource", error)
    }
}
