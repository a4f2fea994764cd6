/*
 * Completes a PIN prompt for a locked guide action. If viewModel.verifyPin accepts the entered
 * pin, it unlocks the category the pending action belongs to, closes the dialog, and clears both
 * the error and the pending action. It then runs the saved action through
 * executeLockedGuideAction. A rejected pin only sets a localized error and leaves the dialog and
 * the pending action in place. Because invoke suspends, it must run inside a coroutine.
 */
package com.landerel.app.ui.screens.epg

import android.content.Context
import androidx.compose.runtime.MutableState
import com.landerel.app.R
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

internal class PinCheckAction(
    private val viewModel: EpgViewModel,
    private val pin: String,
    private val context: Context,
    private val pendingLockedAction: MutableState<LockedGuideAction?>,
    private val showPinDialog: MutableState<Boolean>,
    private val pinError: MutableState<String?>,
    private val onPlayChannel: (Channel, String) -> Unit,
    private val onPlayArchive: (Channel, Program, String) -> Unit,
    private val selectedProgram: MutableState<Pair<Channel, Program>?>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
                        if (viewModel.verifyPin(pin)) {
                            val action = pendingLockedAction.value
                            // Each action kind maps to a category id: the category itself for
                            // SelectCategory, and the channel's categoryId for the channel-based
                            // actions.
                            val lockedCategoryId = when (action) {
                                is LockedGuideAction.SelectCategory -> action.category.id
                                is LockedGuideAction.PlayChannel -> action.channel.categoryId
                                is LockedGuideAction.PlayArchive -> action.channel.categoryId
                                is LockedGuideAction.OpenProgram -> action.channel.categoryId
                                null -> null
                            }
                            if (lockedCategoryId != null) {
                                viewModel.unlockCategory(lockedCategoryId)
                            }
                            // The state is cleared before the saved action runs, so the dialog
                            // closes and a later prompt starts with no stale action or error.
                            showPinDialog.value = false
                            pinError.value = null
                            pendingLockedAction.value = null
                            action?.let {
                                executeLockedGuideAction(
                                    viewModel = viewModel,
                                    onPlayChannel = onPlayChannel,
                                    onPlayArchive = onPlayArchive,
                                    selectedProgram = selectedProgram,
                                    action = it,
                                )
                            }
                        } else {
                            pinError.value = context.getString(R.string.home_incorrect_pin)
                        }
    }
}
