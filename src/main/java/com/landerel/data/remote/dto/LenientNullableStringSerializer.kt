/*
 * Decodes optional text fields through a JsonDecoder, keeping a primitive's content and mapping
 * everything without visible text to null; encoding writes null or a string.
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

/** Reads a string, number or boolean as text; null, blank, objects and arrays give null. */
@OptIn(ExperimentalSerializationApi::class)
object LenientNullableStringSerializer : KSerializer<String?> {
    override val descriptor = PrimitiveSerialDescriptor("LenientNullableString", PrimitiveKind.STRING).nullable

    override fun deserialize(decoder: Decoder): String? {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // Blankness is tested but the text is not trimmed: "  " gives null, " a " keeps its
        // spaces, and the number 5 gives "5".
        return if (element is JsonPrimitive && element !is JsonNull) element.content.takeIf { it.isNotBlank() } else null
    }

    /**
     * A value read from a number or boolean is written back as a JSON string.
     */
    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) encoder.encodeNull() else encoder.encodeString(value)
    }
}
