/*
 * Renders one provider's category controls from the view model's state flow. The mode, the PIN
 * action, the dialog's visibility and the PIN error are kept as local remembered state. The mode
 * buttons switch between protection and visibility, which changes both the summary text and the
 * button row, while the search field and the card list read uiState. In protection mode the save
 * button opens the PIN dialog only when edits are pending. Confirming the dialog launches
 * confirmCategoryPin in this screen's coroutine scope and passes it the dialog state holders.
 */
package com.landerel.app.ui.screens.settings.parental

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.components.TvEmptyState
import com.landerel.app.ui.components.dialogs.PinDialog
import com.landerel.app.ui.interaction.TvButton
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import kotlinx.coroutines.launch

/**
 * The category controls of one provider: a mode switch (protection or visibility), a search, the
 * category cards, and for protection a save behind the PIN (set first if there is none).
 */
@Composable
fun ParentalControlGroupScreen(viewModel: ParentalControlGroupViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The mode lives in remembered state here, not in the view model, so it goes back to
    // protection whenever this composable leaves composition and returns.
    val currentMode = remember { mutableStateOf(CategoryControlsMode.PROTECTION) }
    // The set-or-verify choice is recorded when save is clicked, then read by confirmCategoryPin
    // through this holder.
    val pinAction = remember { mutableStateOf<CategoryPinAction?>(null) }
    val showPinDialog = remember { mutableStateOf(false) }
    val pinError = remember { mutableStateOf<String?>(null) }
    // This is derived on every recomposition, so a mode click updates the summary and the button
    // row together.
    val protection = currentMode.value == CategoryControlsMode.PROTECTION

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.settings_provider_category_controls_title), style = MaterialTheme.typography.headlineSmall, color = onSurface)
        Text(
            stringResource(
                when {
                    // Visibility mode has one summary; in protection mode the text depends on
                    // whether a PIN already exists.
                    !protection -> R.string.settings_category_visibility_summary_body
                    uiState.hasParentalPin -> R.string.settings_category_protection_summary_body
                    else -> R.string.settings_category_protection_summary_body_no_pin
                }
            ),
            style = MaterialTheme.typography.bodyMedium,
            color = onSurfaceDim
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            TvButton(onClick = { currentMode.value = CategoryControlsMode.PROTECTION }) {
                Text(stringResource(R.string.settings_category_mode_protection))
            }
            TvButton(onClick = { currentMode.value = CategoryControlsMode.VISIBILITY }) {
                Text(stringResource(R.string.settings_category_mode_visibility))
            }
            if (protection) {
                // The previous error is cleared before the dialog opens, so a reopened dialog
                // starts without the last failure message.
                TvButton(
                    onClick = {
                        pinAction.value = if (uiState.hasParentalPin) CategoryPinAction.VERIFY_EXISTING else CategoryPinAction.SET_NEW
                        pinError.value = null
                        showPinDialog.value = true
                    },
                    enabled = uiState.hasPendingChanges
                ) {
                    // The label switches to the idle wording when nothing is pending, which
                    // matches the button's disabled state.
                    Text(
                        stringResource(
                            if (uiState.hasPendingChanges) R.string.settings_category_protection_save else R.string.settings_category_protection_save_idle
                        )
                    )
                }
                // Reset is disabled when nothing is pending. Visibility mode has no reset because
                // its changes are written at once rather than held as pending.
                TvButton(onClick = ResetProtectionChangesHandler(viewModel), enabled = uiState.hasPendingChanges) {
                    Text(stringResource(R.string.settings_category_protection_reset))
                }
            } else {
                // Hide all and unhide all appear only in visibility mode, in place of save and
                // reset.
                TvButton(onClick = HideAllCategoriesHandler(viewModel)) { Text(stringResource(R.string.settings_hide_all_categories)) }
                TvButton(onClick = UnhideAllCategoriesHandler(viewModel)) { Text(stringResource(R.string.settings_unhide_all_categories)) }
            }
        }
        SearchInput(
            value = uiState.searchQuery,
            onValueChange = SearchQueryChangeHandler(viewModel),
            placeholder = stringResource(R.string.settings_provider_category_controls_search),
            modifier = Modifier.fillMaxWidth()
        )
        // The list is read once per recomposition, so the empty check, the count and the item
        // content all see the same list.
        val items: List<Any?> = uiState.items
        // An empty list covers both a provider with no categories and a search that matches none,
        // because the view model already filters the items by the query.
        if (items.isEmpty()) {
            TvEmptyState(
                title = stringResource(R.string.settings_category_controls_empty),
                subtitle = stringResource(R.string.settings_provider_category_controls_subtitle)
            )
        } else {
            val itemContent = CategoryItemContent(items, viewModel, currentMode)
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // NullContentType gives every row the same content type, so the lazy list can
                // reuse any row for any index.
                items(count = items.size, contentType = ItemContentTypeAt(NullContentType, items)) { index ->
                    itemContent(this, index)
                }
            }
        }
    }

    // Dismiss hides the dialog and clears the action. Confirm does not close the dialog here;
    // closing it and reporting errors are left to confirmCategoryPin through the holders it
    // receives.
    if (showPinDialog.value) {
        PinDialog(
            onDismiss = {
                showPinDialog.value = false
                pinAction.value = null
            },
            onConfirm = { pin ->
                scope.launch { confirmCategoryPin(viewModel, pin, context, pinAction, showPinDialog, pinError) }
            },
            error = pinError.value
        )
    }
}
