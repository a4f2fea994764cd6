/*
 * Caps how many bytes can be read from a wrapped stream, counting bytes returned by both read
 * overloads.
 */
package com.landerel.data.repository

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

private const val MAX_EPG_INPUT_BYTES = 209_715_200L

/**
 * A filter input stream that throws IOException on any read once [MAX_EPG_INPUT_BYTES] bytes have been read.
 */
internal class LimitedInputStream(raw: InputStream) : FilterInputStream(raw) {
    private var bytesRead = 0L

    override fun read(): Int {
        if (bytesRead >= MAX_EPG_INPUT_BYTES) throw IOException("EPG response too large (>200 MB)")
        val result = super.read()
        // End of stream returns -1 and is not counted.
        if (result != -1) bytesRead++
        return result
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (bytesRead >= MAX_EPG_INPUT_BYTES) throw IOException("EPG response too large (>200 MB)")
        val result = super.read(b, off, len)
        // The limit is checked before reading, so one bulk read can carry the total past the cap;
        // the following read then throws.
        if (result > 0) bytesRead += result
        return result
    }
}
