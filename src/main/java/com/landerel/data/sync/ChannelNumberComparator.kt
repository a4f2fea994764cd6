/*
 * Orders channel entities by ascending channel number using compareValues; equal numbers compare
 * as zero.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.ChannelEntity

internal class ChannelNumberComparator : Comparator<ChannelEntity> {
    override fun compare(a: ChannelEntity, b: ChannelEntity): Int {
        return compareValues(a.number, b.number)
    }
}
