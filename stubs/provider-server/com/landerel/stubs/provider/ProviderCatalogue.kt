// Stand-in for the IPTV provider's data: the catalogue the local provider server answers from.
package com.landerel.stubs.provider

import java.io.File
import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The catalogue file: one user, and the sections "live", "movies" and "series", each with
 * "categories" and "items" (JSON objects passed on in the server's answers).
 */
class ProviderCatalogue(private val root: JsonObject) {
    private val user = root.getValue("user").jsonObject

    val username = user.text("username").orEmpty()
    val password = user.text("password").orEmpty()
    val maxConnections = user.text("maxConnections")?.toIntOrNull() ?: 1
    val expiry: Instant? = user.text("expiry")?.let(Instant::parse)
    val status: String get() = if (expiry != null && expiry.isBefore(Instant.now())) "Expired" else user.text("status") ?: "Active"

    fun categories(section: String): List<JsonObject> = list(section, "categories")

    fun items(section: String): List<JsonObject> = list(section, "items")

    private fun list(section: String, key: String): List<JsonObject> =
        (root[section]?.jsonObject?.get(key) as? JsonArray).orEmpty().map { it.jsonObject }

    companion object {
        /** The given file, or the catalogue beside the server on the class path. */
        fun load(path: String? = null): ProviderCatalogue {
            val text = if (path != null) File(path).readText() else
                ProviderCatalogue::class.java.getResourceAsStream("/provider-catalogue.json")!!.bufferedReader().use { it.readText() }
            return ProviderCatalogue(Json.parseToJsonElement(text).jsonObject)
        }

        fun JsonObject.text(key: String): String? = (get(key) as? JsonPrimitive)?.takeUnless { it.content == "null" }?.content

        fun JsonObject.objects(key: String): List<JsonObject> = (get(key) as? JsonArray).orEmpty().map { it.jsonObject }
    }
}
