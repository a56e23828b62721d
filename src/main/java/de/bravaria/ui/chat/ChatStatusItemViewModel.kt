/*
 * Backs one row of the chat status list. It exposes the ChatStatus and the observable flags the
 * row layout binds to, and sends picks and deletions to its parent ChatStatusListItemViewModel.
 */
package de.bravaria.ui.chat

import androidx.databinding.ObservableBoolean
import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.shared.service.model.ChatStatus

class ChatStatusItemViewModel(
        val chatStatus: ChatStatus,
        private val parent: ChatStatusListItemViewModel
) : BaseItemViewModel() {

    override val id: String = chatStatus.id
    override val itemLayoutId: Int = R.layout.chat_status_item

    // Data binding variable id of the item layout
    override val bindVar: Int = 9

    val chatStatusText = chatStatus.chatLabel

    val isStatusChecked = ObservableBoolean(false)

    val areFieldsGone = ObservableBoolean(false)

    val isStatusPickedForNewStatus = ObservableBoolean(false)

    /**
     * Fixed when the row is built: only custom statuses can be removed.
     */
    val isStatusRemoverEnabled = ObservableBoolean(chatStatus.isCustom)

    /**
     * When areFieldsGone is set, a tap marks the status as picked for a new status; otherwise it
     * marks it as checked. Each branch only sets its flag to true and tells the parent; nothing
     * here clears it.
     */
    fun pickStatus() {
        if (areFieldsGone.get()) {
            isStatusPickedForNewStatus.set(true)
            parent.pickForNewStatus(chatStatus)
        } else {
            isStatusChecked.set(true)
            parent.pickSelected(chatStatus)
        }
    }

    fun removeCustomStatus() {
        // Non-custom statuses are ignored, so the parent is never asked to delete them.
        if (isStatusRemoverEnabled.get()) {
            parent.deleteCustomChatStatus(chatStatus)
        }
    }
}
