package com.landerel.app.ui.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.landerel.app.R
import com.landerel.app.ui.components.dialogs.GroupMembershipRows
import com.landerel.app.ui.components.dialogs.PremiumDialog
import com.landerel.app.ui.components.dialogs.PremiumDialogActionButton
import com.landerel.app.ui.components.dialogs.PremiumDialogFooterButton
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
            GroupMembershipRows(title, availableGroups, groupMemberships, onAddToGroup, onRemoveFromGroup, onCreateGroup)
        },
        footer = {
            PremiumDialogFooterButton(label = stringResource(R.string.add_group_cancel), onClick = onDismiss)
        },
    )
}
