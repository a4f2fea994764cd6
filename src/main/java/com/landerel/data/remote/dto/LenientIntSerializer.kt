/*
 * Decodes an Int from any JSON primitive by trimming its text and trying an integer parse, then a
 * decimal one; it works only with a JsonDecoder.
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

/** Reads a number or numeric text ("12", "12.0"); anything else gives 0. */
object LenientIntSerializer : KSerializer<Int> {
    override val descriptor = PrimitiveSerialDescriptor("LenientInt", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Int {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        val text = (element as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content?.trim() ?: return 0
        // "12.7" fails toIntOrNull and truncates to 12; a decimal past Int's range, such as
        // "1e10", clamps to Int.MAX_VALUE.
        return text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt() ?: 0
    }

    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeInt(value)
}
