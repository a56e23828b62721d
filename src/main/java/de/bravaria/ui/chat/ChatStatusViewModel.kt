/*
 * Drives a chat-status screen that has a list mode and an edit mode for creating a custom status.
 * onInit reads the current presence message and presence from a Bundle and hands them to the owned
 * list view model, which keeps the labels, the custom statuses and the picked presence.
 * addNewChatStatus either switches into edit mode or checks the typed text and commits it.
 * backButtonPressed either cancels editing or asks the list to save and exit. Observable fields
 * feed data binding, and toolbarChanged tells observers to re-read the toolbar fields.
 */
package de.bravaria.ui.chat

import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import de.bravaria.R
import de.bravaria.core.info.ToastInformationData
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.utils.strings

class ChatStatusViewModel : BaseViewModel() {
    /**
     * Decides whether addNewChatStatus and backButtonPressed act on a draft or on the list; only
     * enterEditMode and leaveEditMode change it.
     */
    private var isInEditMode = false
    var isYetWorkToDo: Boolean = true
    val isPresenceMessageVisible = ObservableBoolean(false)
    val isStatusTitleVisible = ObservableBoolean(true)
    val isKeyBoardVisible = ObservableBoolean(false)
    val isLoading = ObservableBoolean(false)
    val chatStatusLabel = ObservableField(strings.get(R.string.chat_status_toolbar))
    val toolbarAction = ObservableField(ToolbarAction.BACK)
    val toolbarMenu = ObservableField(R.menu.add)
    val toolbarChanged = SingleLiveEvent<Void?>()
    private var currentPresenceMsg: String = ""
    private var presence: ChatPresence = ChatPresence.UNAVAILABLE
    var preferenceMsgText: ObservableField<String> = ObservableField("")
    /**
     * Built with this view model as its owner; onInit copies the presence values into it, and
     * onFinish clears it.
     */
    val chatStatusListViewModel = ChatStatusListItemViewModel(this)

    override fun onInit(param: Any?) {
        super.onInit(param)
        if (param != null) {
            val bundle = param as Bundle
            currentPresenceMsg = bundle.getString(CURRENT_PRESENCE_MSG, "")
            // A missing key, or a value of another type, falls back to UNAVAILABLE, so presence is
            // never null.
            presence = (bundle.getSerializable(CURRENT_PRESENCE) as? ChatPresence)?: ChatPresence.UNAVAILABLE
        }
        // Runs even when param is null, so the list then gets an empty message and UNAVAILABLE.
        chatStatusListViewModel.currentPresenceMsg = currentPresenceMsg
        chatStatusListViewModel.currentPresence = presence
    }

    fun addNewChatStatus() {
        if (isInEditMode) {
            when {
                // The checks run in order and the first match wins: empty text, then no presence
                // picked, then a clash with a listed label, then a custom status with the same
                // label and presence.
                preferenceMsgText.get().isNullOrEmpty() -> {
                    showInformation(ToastInformationData(strings.get(R.string.presence_message_empty)))
                }
                !chatStatusListViewModel.isOnePickedForCreatingANewStatus() -> {
                    showInformation(
                        ToastInformationData(
                            strings.get(R.string.default_chat_status)
                        )
                    )
                }
                // Compares the trimmed input, so " Away " counts as a clash with "Away".
                chatStatusListViewModel.labels.any { it == preferenceMsgText.get()?.trim() } -> {
                    showInformation(ToastInformationData(strings.get(R.string.choose_alternative_title)))
                }
                chatStatusListViewModel.listOfCustomStatuses.any {
                    it.chatLabel == preferenceMsgText.get()?.trim()
                            && it.chatPresence == chatStatusListViewModel.currentPickedForNewChatPresence
                } -> {
                    showInformation(
                        ToastInformationData(
                            strings.get(
                                R.string.chat_status_already_exists
                            )
                        )
                    )
                }
                else -> {
                    // Stores the trimmed text, resets the list selection, clears the input and
                    // then restores the list-mode toolbar.
                    preferenceMsgText.get()?.trim()
                        ?.let { chatStatusListViewModel.addChatStatus(it) }
                    chatStatusListViewModel.leaveEditModeAddSelected()
                    preferenceMsgText.set("")
                    leaveEditMode()
                }
            }
        } else {
            // From list mode, the list drops its selection before the screen switches to the
            // create layout.
            chatStatusListViewModel.enterEditModeRemoveSelected()
            enterEditMode()
        }
    }

    fun backButtonPressed() {
        // In edit mode, back only leaves editing; the typed text stays in preferenceMsgText.
        if (isInEditMode) {
            leaveEditMode()
            chatStatusListViewModel.leaveEditModeAddSelected()
        } else {
            chatStatusListViewModel.saveAndExit()
        }
    }

    private fun enterEditMode() {
        chatStatusLabel.set(strings.get(R.string.chat_status_toolbar_create))
        toolbarAction.set(ToolbarAction.CLOSE)
        toolbarMenu.set(R.menu.save)
        // Fires after all three toolbar fields are set, so observers read a consistent toolbar.
        toolbarChanged.call()
        isInEditMode = true
        isStatusTitleVisible.set(true)
        isKeyBoardVisible.set(true)
        isPresenceMessageVisible.set(true)
    }

    private fun leaveEditMode() {
        chatStatusLabel.set(strings.get(R.string.chat_status_toolbar))
        toolbarAction.set(ToolbarAction.BACK)
        toolbarMenu.set(R.menu.add)
        toolbarChanged.call()
        isInEditMode = false
        isStatusTitleVisible.set(true)
        isPresenceMessageVisible.set(false)
        isKeyBoardVisible.set(false)
    }

    /**
     * Releases the owned list view model when this screen finishes.
     */
    override fun onFinish() {
        chatStatusListViewModel.onCleared()
    }

    companion object {
        /**
         * Bundle keys that onInit reads; the caller puts a String and a serializable ChatPresence
         * under them.
         */
        const val CURRENT_PRESENCE_MSG = "current_presence_msg"
        const val CURRENT_PRESENCE = "current_presence"
    }
}
