/*
 * Which decoder playback uses: chosen automatically, hardware, or software.
 */
package com.landerel.domain.model

enum class DecoderMode {
    AUTO,
    HARDWARE,
    SOFTWARE
}
