/*
 * Tests the parental control group view model and its PIN step. Toggling a category's protection
 * changes the in-memory state, but the database is written only once confirmCategoryPin accepts a
 * PIN. The dialog state lives in plain Compose mutable states that are passed to
 * confirmCategoryPin. With SET_NEW it stores the PIN; with VERIFY_EXISTING it checks it.
 */
package com.landerel.app.ui.screens.settings.parental

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.landerel.app.R
import com.landerel.app.ui.screens.movies.await
import com.landerel.data.repository.TestCatalog
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentalControlGroupViewModelTest {
    @Test
    fun protectionChangesAreSavedBehindTheParentalPin() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val db = TestCatalog.database()
        val pid = TestCatalog.provider(db, "home")
        TestCatalog.categories(db, pid, ContentType.LIVE, 1L to "News", 2L to "Sports")
        val preferences = TestCatalog.preferences(db)
        // The provider id comes from the saved-state key providerId.
        val vm = ParentalControlGroupViewModel(SavedStateHandle(mapOf("providerId" to pid)), db.categoryDao(), preferences)
        val news = vm.uiState.await { it.items.size == 2 }.items.first { it.category.name == "News" }

        vm.toggleCategoryProtection(news.category)
        // The state shows the toggle at once, while the stored rows change only after the PIN
        // step.
        assertTrue(vm.uiState.value.items.first { it.category.id == 1L }.isProtected)
        val pinAction = mutableStateOf<CategoryPinAction?>(CategoryPinAction.SET_NEW)
        val showDialog = mutableStateOf(true)
        val pinError = mutableStateOf<String?>(null)
        confirmCategoryPin(vm, "1234", app, pinAction, showDialog, pinError)
        // Once PIN 1234 is set the change is stored with only News protected, and the dialog
        // closes.
        assertEquals(listOf(true, false), db.categoryDao().getByType(pid, ContentType.LIVE).first().map { it.isUserProtected })
        assertEquals(false, showDialog.value)

        // A later change needs the PIN; a wrong one keeps the dialog open with the error.
        vm.uiState.await { state -> state.items.first { it.category.id == 1L }.category.isUserProtected }
        vm.toggleCategoryProtection(news.category)
        pinAction.value = CategoryPinAction.VERIFY_EXISTING
        showDialog.value = true
        confirmCategoryPin(vm, "0000", app, pinAction, showDialog, pinError)
        // A wrong PIN sets the incorrect-PIN text and keeps the dialog open; nothing is stored.
        assertEquals(app.getString(R.string.home_incorrect_pin), pinError.value)
        assertTrue(showDialog.value)
        confirmCategoryPin(vm, "1234", app, pinAction, showDialog, pinError)
        assertEquals(listOf(false, false), db.categoryDao().getByType(pid, ContentType.LIVE).first().map { it.isUserProtected })

        HideAllCategoriesHandler(vm)()
        assertTrue(vm.uiState.await { state -> state.items.all { it.isHidden } }.items.isNotEmpty())
        // Matching ignores case, so spo finds Sports.
        SearchQueryChangeHandler(vm)("spo")
        assertEquals(listOf("Sports"), vm.uiState.value.items.map { it.category.name })
        db.close()
    }
}
