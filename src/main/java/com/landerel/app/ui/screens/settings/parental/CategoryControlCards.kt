/*
 * Draws the clickable row for one category. The protection card picks a locked, auto-locked or
 * unlocked label, and the visibility card shows a hidden label or nothing. Both pass through one
 * private row that shows the category name and tints the status when it is highlighted.
 */
package com.landerel.app.ui.screens.settings.parental

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.interaction.TvClickableSurface
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.secondary

/** A category with its lock state; a click flips the edited protection. */
@Composable
fun CategoryProtectionCard(item: CategoryControlItem, onTogglePin: () -> Unit) {
    // Auto-lock is checked first, so an adult category reads auto-locked even when isProtected is
    // false.
    val status = when {
        item.isAutoLocked -> R.string.settings_category_status_auto_locked
        item.isProtected -> R.string.settings_category_status_locked
        else -> R.string.settings_category_status_unlocked
    }
    // The row is highlighted when either lock applies, so an adult category is tinted as locked
    // whatever its edited protection is.
    CategoryControlRow(item, stringResource(status), item.isProtected || item.isAutoLocked, onTogglePin)
}

/** A category with its visibility; a click hides or shows it. */
@Composable
fun CategoryVisibilityCard(item: CategoryControlItem, onToggleHidden: () -> Unit) {
    // A visible category gets an empty status string, so the row shows only the name and the
    // spacer after it.
    CategoryControlRow(
        item,
        if (item.isHidden) stringResource(R.string.settings_category_status_hidden) else "",
        item.isHidden,
        onToggleHidden
    )
}

@Composable
private fun CategoryControlRow(item: CategoryControlItem, status: String, highlighted: Boolean, onClick: () -> Unit) {
    TvClickableSurface(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = item.category.name, style = MaterialTheme.typography.titleSmall, color = onSurface)
            Spacer(modifier = Modifier.width(12.dp))
            // The secondary colour marks an active lock or hidden state; every other status uses
            // the dim colour.
            Text(text = status, style = MaterialTheme.typography.labelMedium, color = if (highlighted) secondary else onSurfaceDim)
        }
    }
}
