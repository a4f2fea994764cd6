package com.landerel.data.manager

import android.content.Context
import com.landerel.data.local.dao.FavoriteDao
import com.landerel.data.local.dao.VirtualGroupDao
import com.landerel.data.local.entity.FavoriteEntity
import com.landerel.data.local.entity.VirtualGroupEntity
import com.landerel.data.preferences.ParentalPinBackupData
import com.landerel.data.preferences.PreferencesRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Backs up what a reinstall would lose into one file of the app's own storage: the settings, the
 * favourites with their custom groups, and the parental PIN as its hash and salt. Provider
 * accounts, and with them the stored passwords, stay out.
 */
@Singleton
class BackupManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferencesRepository: PreferencesRepository,
    private val favoriteDao: FavoriteDao,
    private val virtualGroupDao: VirtualGroupDao,
) {
    /** The settings by their stored type, since JSON numbers don't tell an Int from a Long. */
    @Serializable
    private class Contents(
        val strings: Map<String, String>,
        val ints: Map<String, Int>,
        val longs: Map<String, Long>,
        val booleans: Map<String, Boolean>,
        val parentalPin: ParentalPinBackupData?,
        val groups: List<VirtualGroupEntity>,
        val favorites: List<FavoriteEntity>,
    )

    private val backupFile: File get() = File(context.filesDir, "landerel-backup.json")

    /** Writes the backup file, replacing an older one; returns how many items it holds. */
    suspend fun backup(): Int = withContext(Dispatchers.IO) {
        val settings = preferencesRepository.getSettingsBackup()
        val contents = Contents(
            strings = settings.filterValues { it is String }.mapValues { it.value as String },
            ints = settings.filterValues { it is Int }.mapValues { it.value as Int },
            longs = settings.filterValues { it is Long }.mapValues { it.value as Long },
            booleans = settings.filterValues { it is Boolean }.mapValues { it.value as Boolean },
            parentalPin = preferencesRepository.getParentalPinBackup(),
            groups = virtualGroupDao.getAll().first(),
            favorites = favoriteDao.getAll(),
        )
        backupFile.writeText(Json.encodeToString(Contents.serializer(), contents))
        settings.size + contents.groups.size + contents.favorites.size
    }

    /** Puts the backup back in place of the current data; false, with nothing changed, when the file is missing or unreadable. */
    suspend fun restore(): Boolean = withContext(Dispatchers.IO) {
        val contents = runCatching { Json.decodeFromString(Contents.serializer(), backupFile.readText()) }.getOrNull()
            ?: return@withContext false
        with(contents) { preferencesRepository.restoreSettingsBackup(strings + ints + longs + booleans, parentalPin) }
        favoriteDao.deleteAll()
        virtualGroupDao.deleteAll()
        contents.groups.forEach { virtualGroupDao.insert(it) }
        favoriteDao.insertAll(contents.favorites)
        true
    }
}
