package com.landerel.app.ui.screens.epg

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

/** Adult and user-protected categories are locked unless parental control is off (level 0). */
internal fun isGuideCategoryLocked(category: Category, parentalControlLevel: Int): Boolean =
    parentalControlLevel > 0 && (category.isAdult || category.isUserProtected)

/** Runs a guide action; the play callbacks get the channel's stream URL with it. */
internal fun executeLockedGuideAction(
    viewModel: EpgViewModel,
    onPlayChannel: (Channel, String) -> Unit,
    onPlayArchive: (Channel, Program, String) -> Unit,
    selectedProgram: MutableState<Pair<Channel, Program>?>,
    action: LockedGuideAction
) {
    when (action) {
        is LockedGuideAction.SelectCategory -> viewModel.selectCategory(action.category.id)
        is LockedGuideAction.PlayChannel -> onPlayChannel(action.channel, action.channel.streamUrl)
        is LockedGuideAction.PlayArchive -> onPlayArchive(action.channel, action.program, action.channel.streamUrl)
        is LockedGuideAction.OpenProgram -> selectedProgram.value = action.channel to action.program
    }
}
