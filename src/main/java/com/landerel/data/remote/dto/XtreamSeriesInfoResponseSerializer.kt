/*
 * Decodes get_series_info by hand: the root is read as a JsonElement, and each of info, episodes
 * and seasons is decoded on its own only when it has the expected JSON type. Serializing writes
 * the keys back as object, object and array.
 */
package com.landerel.data.remote.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/**
 * get_series_info comes from PHP, which writes an empty object as `[]`: an `info` or `episodes`
 * that is not an object, or `seasons` that is not an array, reads as empty.
 */
object XtreamSeriesInfoResponseSerializer : KSerializer<XtreamSeriesInfoResponse> {
    /**
     * Episodes come as a JSON object whose keys, always strings in JSON, each map to a list of
     * episodes.
     */
    private val episodesSerializer = MapSerializer(String.serializer(), ListSerializer(XtreamEpisode.serializer()))
    private val seasonsSerializer = ListSerializer(XtreamSeason.serializer())

    override val descriptor = buildClassSerialDescriptor("XtreamSeriesInfoResponse")

    override fun deserialize(decoder: Decoder): XtreamSeriesInfoResponse {
        val input = decoder as JsonDecoder
        // A root that is not an object, such as [] or a bare string, gives the no-argument
        // response instead of an error.
        val root = input.decodeJsonElement() as? JsonObject ?: return XtreamSeriesInfoResponse()
        // Nested decoding reuses the caller's Json instance, so the caller's configuration applies
        // inside each part.
        val json = input.json
        // For {"info":[],"episodes":{"1":[]},"seasons":{}} this yields a null info, one key "1"
        // with no episodes, and empty seasons.
        return XtreamSeriesInfoResponse(
            info = (root["info"] as? JsonObject)?.let { json.decodeFromJsonElement(XtreamSeriesItem.serializer(), it) },
            episodes = (root["episodes"] as? JsonObject)?.let { json.decodeFromJsonElement(episodesSerializer, it) }.orEmpty(),
            seasons = (root["seasons"] as? JsonArray)?.let { json.decodeFromJsonElement(seasonsSerializer, it) }.orEmpty(),
        )
    }

    override fun serialize(encoder: Encoder, value: XtreamSeriesInfoResponse) {
        val output = encoder as JsonEncoder
        val json = output.json
        output.encodeJsonElement(buildJsonObject {
            value.info?.let { put("info", json.encodeToJsonElement(XtreamSeriesItem.serializer(), it)) }
            // Episodes and seasons are written even when empty, while info is written only when it
            // is non-null.
            put("episodes", json.encodeToJsonElement(episodesSerializer, value.episodes))
            put("seasons", json.encodeToJsonElement(seasonsSerializer, value.seasons))
        })
    }
}
