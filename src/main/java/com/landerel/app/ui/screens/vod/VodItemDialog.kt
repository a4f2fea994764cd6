package com.landerel.app.ui.screens.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.components.dialogs.PremiumDialog
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
import com.landerel.app.ui.theme.onSurface
import com.landerel.domain.model.Category

/**
 * What a movie or series can be added to: the favourites and the custom groups (Add or Remove by
 * [groupMemberships], the ids of the groups holding it), plus a field to create a new group.
 */
@Composable
internal fun VodItemDialog(
    title: String,
    isFavorite: Boolean,
    availableGroups: List<Category>,
    groupMemberships: Collection<Long>,
    onDismiss: () -> Unit,
    onToggleFavorite: () -> Unit,
    onAddToGroup: (Category) -> Unit,
    onRemoveFromGroup: (Category) -> Unit,
    onCreateGroup: (String) -> Unit,
) {
    var newGroupName by remember(title) { mutableStateOf("") }
    PremiumDialog(
        title = title,
        subtitle = stringResource(R.string.add_group_custom_groups_title),
        onDismiss = onDismiss,
        maxWidthFraction = 0.42f,
        content = {
            PremiumDialogActionButton(
                label = stringResource(if (isFavorite) R.string.add_group_remove_favorites else R.string.add_group_add_favorites),
                onClick = onToggleFavorite,
            )
            availableGroups.forEach { group ->
                val isMember = group.id in groupMemberships
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = group.name, modifier = Modifier.weight(1f), color = onSurface, style = MaterialTheme.typography.bodyLarge)
                    PremiumDialogFooterButton(
                        label = stringResource(if (isMember) R.string.add_group_remove_btn else R.string.add_group_add_btn),
                        onClick = { if (isMember) onRemoveFromGroup(group) else onAddToGroup(group) },
                        destructive = isMember,
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                SearchInput(
                    value = newGroupName,
                    onValueChange = { newGroupName = it },
                    placeholder = stringResource(R.string.add_group_name_hint),
                    modifier = Modifier.weight(1f),
                )
                PremiumDialogFooterButton(
                    label = stringResource(R.string.add_group_create),
                    onClick = {
                        onCreateGroup(newGroupName)
                        newGroupName = ""
                    },
                    enabled = newGroupName.isNotBlank(),
                )
            }
        },
        footer = {
            PremiumDialogFooterButton(label = stringResource(R.string.add_group_cancel), onClick = onDismiss)
        },
    )
}
