package com.landerel.data.preferences

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HiddenCategoryIdsTest {
    @Test
    fun hiddenIdsAreStoredAndReadBack() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val store = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("hidden_test") }
        val key = stringPreferencesKey("hidden_category_ids")
        store.edit { it.setCategoryHidden(key, true, 7) }
        store.edit { it.setCategoryHidden(key, true, 3) }
        assertEquals(setOf(3L, 7L), HiddenCategoryIdsFlow(store.data, key).first())
        store.edit { it.setCategoryHidden(key, false, 3) }
        store.edit { it.setCategoryHidden(key, false, 7) }
        assertEquals(emptySet<Long>(), HiddenCategoryIdsFlow(store.data, key).first())
    }
}
