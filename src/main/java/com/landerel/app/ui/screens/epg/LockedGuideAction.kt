package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

/** An action on a PIN-locked category, held while the PIN dialog is open and replayed after it. */
sealed class LockedGuideAction {
    data class SelectCategory(val category: Category) : LockedGuideAction()

    data class PlayChannel(val channel: Channel) : LockedGuideAction()

    data class PlayArchive(val channel: Channel, val program: Program) : LockedGuideAction()

    data class OpenProgram(val channel: Channel, val program: Program) : LockedGuideAction()
}
