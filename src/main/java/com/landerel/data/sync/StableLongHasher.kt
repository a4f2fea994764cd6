package com.landerel.data.sync

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Turns a text key into a positive Long that stays the same from one import to the next (the
 * first 8 bytes of its SHA-256). One instance per import: it is not thread-safe.
 */
class StableLongHasher {
    private val digest = MessageDigest.getInstance("SHA-256")

    fun hash(value: String): Long = ByteBuffer.wrap(digest.digest(value.toByteArray())).long and Long.MAX_VALUE
}
