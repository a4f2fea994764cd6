package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * An M3U provider in a combined profile; lower priority values come first.
 */
@Entity(
    tableName = "combined_m3u_profile_members",
    primaryKeys = ["profileId", "providerId"],
    indices = [Index("providerId")]
)
data class CombinedM3uProfileMemberEntity(
    val profileId: Long,
    val providerId: Long,
    val enabled: Boolean = true,
    val priority: Int = 0
)
