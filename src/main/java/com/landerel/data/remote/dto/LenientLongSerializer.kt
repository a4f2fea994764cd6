/*
 * Decodes a Long from any JSON primitive by trimming its text and trying an integer parse, then a
 * decimal one; only a JsonDecoder is accepted, and encoding writes a plain Long.
 */
package com.landerel.data.remote.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** Reads a number or numeric text (ids, epoch seconds); anything else gives 0. */
object LenientLongSerializer : KSerializer<Long> {
    override val descriptor = PrimitiveSerialDescriptor("LenientLong", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Long {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        val text = (element as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content?.trim() ?: return 0L
        // " 1700000000.9 " trims and truncates to 1700000000; a boolean has the text "true" or
        // "false", parses neither way and gives 0L.
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
    }

    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeLong(value)
}
