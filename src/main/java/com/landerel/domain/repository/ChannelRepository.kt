package com.landerel.domain.repository

import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Result
import com.landerel.domain.model.StreamInfo
import kotlinx.coroutines.flow.Flow

interface ChannelRepository {
    fun getChannels(providerId: Long): Flow<List<Channel>>

    fun getChannelsByIds(ids: List<Long>): Flow<List<Channel>>

    /** Channels of a category in the provider's number order, as the player's playlist. */
    fun getChannelsByNumber(providerId: Long, categoryId: Long): Flow<List<Channel>>

    /** Channels of a category with their favourite flag and the programme airing now. */
    fun getChannelsByCategory(providerId: Long, categoryId: Long): Flow<List<Channel>>

    fun searchChannelsByCategory(providerId: Long, categoryId: Long, query: String): Flow<List<Channel>>

    fun searchChannels(providerId: Long, query: String): Flow<List<Channel>>

    /** Live categories with their channel counts. */
    fun getCategories(providerId: Long): Flow<List<Category>>

    suspend fun getStreamInfo(channel: Channel): Result<StreamInfo>

    suspend fun resetChannelErrorCount(channelId: Long): Result<Unit>
}
