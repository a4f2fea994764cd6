// Stand-in for the provider's media: a playable sound file and logo images, written by code.
package com.landerel.stubs.provider

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

object GeneratedMedia {
    const val SAMPLE_RATE = 8000
    /** The length of every movie and episode: an hour. */
    const val VOD_SECONDS = 3600

    /** The start of a WAV file (16-bit mono PCM) whose data holds [samples] samples (a live stream names the most a header can). */
    fun header(samples: Int): ByteArray {
        val buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        buffer.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort(2).putShort(16)
        buffer.put("data".toByteArray()).putInt(samples * 2)
        return buffer.array()
    }

    /** [samples] samples of a 440 Hz tone; a whole number of its periods, so pieces join without a click. */
    fun tone(samples: Int): ByteArray {
        val buffer = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until samples) {
            buffer.putShort((sin(2 * PI * 440 * i / SAMPLE_RATE) * 8000).toInt().toShort())
        }
        return buffer.array()
    }

    /** A square PNG in a colour taken from the name. */
    fun png(name: String): ByteArray {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val colour = (name.hashCode() and 0xFFFFFF) or 0x404040
        for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, colour)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
