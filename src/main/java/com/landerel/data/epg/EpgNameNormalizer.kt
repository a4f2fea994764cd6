package com.landerel.data.epg

import java.text.Normalizer

/**
 * Turns a channel's display name into the key EPG channels are matched by: accents dropped,
 * lowercase, letters and digits only ("Télé 5 " and "tele5" give the same key).
 */
object EpgNameNormalizer {
    private val combiningMarks = Regex("\\p{M}+")
    private val nonAlphanumeric = Regex("[^a-z0-9]+")

    fun normalize(name: String): String =
        Normalizer.normalize(name, Normalizer.Form.NFD)
            .replace(combiningMarks, "")
            .lowercase()
            .replace(nonAlphanumeric, "")
}
