/*
 * AddToGroupDialog builds a PremiumDialog for one channel. It holds a favourites toggle, a
 * multi-view button that is disabled once the channel is queued, a custom-groups header when there
 * are groups, and a cancel footer. The group rows and the create field come from
 * GroupMembershipRows, keyed by the channel id. GroupMembershipRows keeps no membership state: Add
 * or Remove comes from whether a group's id is in groupMemberships, so the caller must pass
 * updated memberships for a button to change. Only the draft name for a new group is held here.
 */
package com.landerel.app.ui.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.app.R
import com.landerel.app.ui.components.SearchInput
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel

/**
 * What a channel can be added to: favourites, the multi-view split, and the custom groups (each
 * with Add or Remove, by [groupMemberships], the ids of the groups holding the channel), plus a
 * field to create a new group.
 */
@Composable
fun AddToGroupDialog(
    channelName: String,
    selectedChannel: Channel,
    availableGroups: List<Category>,
    isFavorite: Boolean,
    groupMemberships: Collection<Long>,
    onDismiss: () -> Unit,
    onToggleFavorite: () -> Unit,
    onAddToGroup: (Category) -> Unit,
    onRemoveFromGroup: (Category) -> Unit,
    onCreateGroup: (String) -> Unit,
    isQueuedForMultiView: Boolean,
    onQueueForMultiView: () -> Unit,
) {
    // Both action buttons only report clicks; their labels change only when the caller passes new
    // isFavorite or isQueuedForMultiView values.
    PremiumDialog(
        title = channelName,
        subtitle = stringResource(R.string.add_group_manage_title),
        onDismiss = onDismiss,
        maxWidthFraction = 0.42f,
        content = {
            PremiumDialogActionButton(
                label = stringResource(
                    if (isFavorite) R.string.add_group_remove_favorites else R.string.add_group_add_favorites,
                ),
                onClick = onToggleFavorite,
            )
            PremiumDialogActionButton(
                label = stringResource(
                    if (isQueuedForMultiView) R.string.multiview_queued else R.string.multiview_add_to_split,
                ),
                enabled = !isQueuedForMultiView,
                onClick = onQueueForMultiView,
            )
            if (availableGroups.isNotEmpty()) {
                // The header shows only when there are groups. GroupMembershipRows skips its list
                // in that case too, so with no groups only the create field remains.
                Text(
                    text = stringResource(R.string.add_group_custom_groups_title),
                    color = onSurfaceDim,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            GroupMembershipRows(selectedChannel.id, availableGroups, groupMemberships, onAddToGroup, onRemoveFromGroup, onCreateGroup)
        },
        footer = {
            PremiumDialogFooterButton(label = stringResource(R.string.add_group_cancel), onClick = onDismiss)
        },
    )
}

/**
 * The custom groups, each with Add or Remove by [groupMemberships] (the ids of the groups holding
 * the item), and a field to create a new group; the field clears when [key] changes.
 */
@Composable
internal fun GroupMembershipRows(
    key: Any,
    availableGroups: List<Category>,
    groupMemberships: Collection<Long>,
    onAddToGroup: (Category) -> Unit,
    onRemoveFromGroup: (Category) -> Unit,
    onCreateGroup: (String) -> Unit,
) {
    // remember(key) discards a half-typed name when the dialog moves to a different channel id.
    var newGroupName by remember(key) { mutableStateOf("") }
    if (availableGroups.isNotEmpty()) {
        // Capped at 220dp and scrollable, so a long group list scrolls inside the dialog instead
        // of pushing the create field out of it.
        Column(
            modifier = Modifier.heightIn(max = 220.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Membership is a lookup in the passed collection; a group whose id is not in it gets
            // Add.
            availableGroups.forEach { group ->
                val isMember = group.id in groupMemberships
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = group.name,
                        modifier = Modifier.weight(1f),
                        color = onSurface,
                        style = MaterialTheme.typography.bodyLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A member's Remove is styled as destructive, and the click routes by the same
                    // isMember value the label used.
                    PremiumDialogFooterButton(
                        label = stringResource(
                            if (isMember) R.string.add_group_remove_btn else R.string.add_group_add_btn,
                        ),
                        onClick = { if (isMember) onRemoveFromGroup(group) else onAddToGroup(group) },
                        destructive = isMember,
                    )
                }
            }
        }
    }
    // The create row shows whether or not any groups exist.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The typed name lives only in this composable's state until Create is pressed.
        SearchInput(
            value = newGroupName,
            onValueChange = { newGroupName = it },
            placeholder = stringResource(R.string.add_group_name_hint),
            modifier = Modifier.weight(1f),
        )
        // Enabled only for a non-blank name. The name is trimmed before the callback, so "  News "
        // becomes "News", and the field clears afterwards. Names that duplicate existing groups
        // are not checked here.
        PremiumDialogFooterButton(
            label = stringResource(R.string.add_group_create),
            onClick = {
                onCreateGroup(newGroupName.trim())
                newGroupName = ""
            },
            enabled = newGroupName.isNotBlank(),
        )
    }
}
