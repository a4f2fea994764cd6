/*
 * Checks under Robolectric, with a plain Application, that generated ids resolve: a string to its
 * text, a string id to its entry name, and a plural for quantity 3, with 3 also formatted into it,
 * to "3 seconds".
 */
package com.landerel.app

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun givenIdsResolveToTheirResources() {
        assertEquals("LandeRel", context.getString(R.string.app_name))
        assertEquals("action_cancel", context.resources.getResourceEntryName(R.string.action_cancel))
        assertEquals("3 seconds", context.resources.getQuantityString(R.plurals.settings_timeout_seconds, 3, 3))
    }
}
