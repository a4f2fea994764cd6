/*
 * Pairs live channels with a nullable category list for one catalog.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.ChannelEntity

internal data class LiveCatalogSnapshot(
    val categories: List<CategoryEntity>?,
    val channels: List<ChannelEntity>
)
