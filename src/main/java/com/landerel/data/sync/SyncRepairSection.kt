/*
 * Four section values; a when over them can be exhaustive.
 */
package com.landerel.data.sync

enum class SyncRepairSection { LIVE, EPG, MOVIES, SERIES }
