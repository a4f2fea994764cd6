/*
 * Maps loosely typed JSON flags to true, false or null by comparing the trimmed, lower-cased text
 * of a primitive; a JSON null, object or array gives null.
 */
package com.landerel.data.remote.dto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** Reads true/false, 1/0 and their text forms; anything else gives null (unspecified). */
@OptIn(ExperimentalSerializationApi::class)
object LenientNullableBooleanSerializer : KSerializer<Boolean?> {
    override val descriptor = PrimitiveSerialDescriptor("LenientNullableBoolean", PrimitiveKind.BOOLEAN).nullable

    override fun deserialize(decoder: Decoder): Boolean? {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // Lower-casing makes "TRUE" and " False " match, while "yes" or "2" fall through to null.
        val text = (element as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content?.trim()?.lowercase()
        return when (text) {
            "true", "1" -> true
            "false", "0" -> false
            else -> null
        }
    }

    /**
     * Writes a real JSON boolean or null, never 1 or 0, so the output can differ in form from the
     * input it was read from.
     */
    override fun serialize(encoder: Encoder, value: Boolean?) {
        if (value == null) encoder.encodeNull() else encoder.encodeBoolean(value)
    }
}
