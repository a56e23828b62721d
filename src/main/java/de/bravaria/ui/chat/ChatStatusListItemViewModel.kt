/*
 * Backs a chat status picker: three built-in presences always come first in the list, followed by
 * the current user's custom statuses, which are streamed from the database. Each
 * ChatStatusItemViewModel is built with this class as its owner, and the item methods here clear
 * or set the checked and picked flags across all items. saveAndExit sends the checked status to
 * ChatModel and reports progress, errors and navigation through the parent view model.
 * currentPresence and currentPresenceMsg are lateinit and are read on every database emission, so
 * they need a value before the first one arrives.
 */
package de.bravaria.ui.chat

import androidx.databinding.ObservableBoolean

import de.bravaria.R
import de.bravaria.core.info.DialogInformationData
import de.bravaria.core.info.InformationData.Action
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.core.mvvm.BaseListItemViewModel
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.service.Transformers
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.model.ChatStatus
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.utils.strings

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

import org.koin.core.component.inject

class ChatStatusListItemViewModel(val parent: ChatStatusViewModel) : BaseListItemViewModel() {

    override val itemLayoutId = R.layout.status_chat_list

    // Data binding variable id used for the list items
    override val bindVar: Int = 9

    lateinit var currentPresenceMsg: String
    lateinit var currentPresence: ChatPresence

    /**
     * Indexes 0 to 2 label the three built-in statuses, so the array needs at least three entries.
     */
    val labels: Array<String> = strings.getArray(R.array.chat_status_labels)

    val dbRepository: DbRepository by inject()

    /**
     * The built-in statuses are created in memory and are not loaded from the database; their ids
     * are what id comparisons match against.
     */
    private val availableStatus =
        ChatStatus("9999", ChatPresence.AVAILABLE, labels[0], false, null)
    private val awayStatus =
        ChatStatus("9998", ChatPresence.AWAY, labels[1], false, null)
    private val unAvailableStatus =
        ChatStatus("9997", ChatPresence.DO_NOT_DISTURB, labels[2], false, null)

    private val listOfDefaultStatuses =
        mutableListOf(availableStatus, awayStatus, unAvailableStatus)

    /**
     * Set by pickForNewStatus; addChatStatus does nothing while this is null.
     */
    var currentPickedForNewChatPresence: ChatPresence? = null
    /**
     * Kept apart from disposables so edit mode can stop the database stream without disposing of
     * other work.
     */
    private var observeDisposable: Disposable? = null

    val listOfCustomStatuses = mutableListOf<ChatStatus>()

    val isLoadingFromDb = ObservableBoolean(false)

    /**
     * Defaults appear at once, so the list is not empty while the query runs. listOfCustomStatuses
     * was just initialized as empty, so the query always starts here.
     */
    init {
        items.update(listOfDefaultStatuses.map {
            ChatStatusItemViewModel(it, this)
        })
        if (listOfCustomStatuses.isEmpty()) retrieveAllCustomChatStatuses()
    }

    /**
     * Unchecks every item whose id differs from chatStatus and leaves the matching item's flag
     * unchanged. The presence and label are assigned inside the loop, so they stay unchanged when
     * items is empty.
     */
    fun pickSelected(chatStatus: ChatStatus) {
        items.forEach {
            if (chatStatus.id != it.id) (it as ChatStatusItemViewModel).isStatusChecked.set(false)
            currentPresenceMsg = chatStatus.chatLabel
            currentPresence = chatStatus.chatPresence
        }

    }

    /**
     * Takes the first checked item. On error, a dialog offers Retry, which reruns this method, and
     * Cancel, which leaves. On success it navigates back. The parent's loading flag follows the
     * request.
     */
    fun saveAndExit() {
        items.find {
            (it as ChatStatusItemViewModel).isStatusChecked.get()
        }?.let { selectedItem ->
            currentPresenceMsg = (selectedItem as ChatStatusItemViewModel).chatStatus.chatLabel
            disposables += chatStatusChanger(selectedItem)
                .defaultSubscribeBy(onError = {

                    val retryAction =
                        Action(R.string.snackbar_action_retry, onClick = this::saveAndExit)

                    val okAction = Action(android.R.string.cancel, onClick = {
                        navigateBack()
                    })

                    parent.showInformation(
                        DialogInformationData(
                            text = strings.get(R.string.connection_error_title),
                            detail = strings.get(R.string.chat_status_saving_failed),
                            actions = listOf(retryAction, okAction)
                        )
                    )
                },
                    onComplete = this::navigateBack,
                    requestRunningCallback = { isLoading -> parent.isLoading.set(isLoading) })

        } ?: run {
            // With nothing checked, the screen closes without changing presence.
            log.warn { "No status chosen" }
            navigateBack()
        }
    }


    internal fun navigateBack() {
        // Cleared before navigating so the parent does not treat the screen as having pending
        // work.
        parent.isYetWorkToDo = false
        parent.navigateBack()
    }

    /**
     * Runs two passes: the first clears every other item's picked flag, and the second reads
     * whichever flag is still set. For example, picking Away while Available was picked clears
     * Available, and the value becomes AWAY. If no flag is still set, the previous value is kept.
     */
    fun pickForNewStatus(chatStatus: ChatStatus) {
        items.forEach {
            if (chatStatus.id != it.id)
                (it as ChatStatusItemViewModel).isStatusPickedForNewStatus.set(false)
        }
        items.forEach {
            it as ChatStatusItemViewModel
            if (it.isStatusPickedForNewStatus.get())
                currentPickedForNewChatPresence = it.chatStatus.chatPresence
        }
    }

    /**
     * Stopping the stream keeps later emissions from adding custom items back, so only the three
     * defaults show while their fields are hidden.
     */
    fun enterEditModeRemoveSelected() {
        observeDisposable?.dispose()
        items.update(listOfDefaultStatuses.map {
            ChatStatusItemViewModel(it, this)
        })
        items.forEach {
            it as ChatStatusItemViewModel
            it.areFieldsGone.set(true)
        }
    }

    fun leaveEditModeAddSelected() {
        // Restarts the query. Its next emission rebuilds every item from defaults plus custom
        // statuses.
        retrieveAllCustomChatStatuses()
        items.forEach {
            (it as ChatStatusItemViewModel).apply {
                areFieldsGone.set(false)
                isStatusPickedForNewStatus.set(false)
            }
        }
    }

    fun isOnePickedForCreatingANewStatus(): Boolean {
        items.forEach {
            if ((it as ChatStatusItemViewModel).isStatusPickedForNewStatus.get())
                return true
        }
        return false
    }

    /**
     * Also makes the new status the current one, so when the list is rebuilt,
     * pickCurrentActiveStatus can find and check it.
     */
    fun addChatStatus(preferenceText: String) {
        currentPickedForNewChatPresence?.let {
            val currentUserId = userDataRepository.uniqueUserId
            insertCustomChatStatus(
                ChatStatus(
                    chatPresence = it,
                    chatLabel = preferenceText,
                    isCustom = true,
                    userId = currentUserId
                )
            )
            currentPresence = it
            currentPresenceMsg = preferenceText
        }
    }

    private fun retrieveAllCustomChatStatuses() {
        val currentUserId = userDataRepository.uniqueUserId
        isLoadingFromDb.set(true)
        // Each emission replaces the custom list and rebuilds all items. The subscription is also
        // added to disposables so it ends with this view model.
        observeDisposable = dbRepository.getAllCurrentChatStatusesByUserId(currentUserId)
            .defaultSubscribeBy(onNext = {
                isLoadingFromDb.set(false)
                populateChatStatusList(it)

            })
            .also {
                disposables.add(it)
            }
    }

    override fun areContentsTheSame(
        oldItem: BaseItemViewModel,
        newItem: BaseItemViewModel
    ): Boolean {
        oldItem as ChatStatusItemViewModel
        newItem as ChatStatusItemViewModel
        // Two items count as equal only if their ids match and their three flag fields are equal.
        return oldItem.id == newItem.id && (oldItem.isStatusPickedForNewStatus == newItem.isStatusPickedForNewStatus) && (oldItem.isStatusChecked == newItem.isStatusChecked && (oldItem.isStatusRemoverEnabled == newItem.isStatusRemoverEnabled))
    }


    /**
     * Items are rebuilt as defaults first, then custom statuses. For example, 2 custom rows give 5
     * items, with defaults at indexes 0, 1 and 2, which the deletion handling depends on.
     */
    private fun populateChatStatusList(chatStatuses: List<ChatStatus>, pickCurrentActive: Boolean = true) {
        listOfCustomStatuses.apply {
            clear()
            addAll(chatStatuses)
        }


        items.update((listOfDefaultStatuses + listOfCustomStatuses).map {
            ChatStatusItemViewModel(it, this)
        })
        if (pickCurrentActive)
            pickCurrentActiveStatus()
    }


    /**
     * Finds an item by label, ignoring case, and by presence. If none matches, the current
     * presence is inserted as a custom status, and if the query emits again with that row, the
     * next pass checks it.
     */
    private fun pickCurrentActiveStatus() {
        // For UNAVAILABLE, nothing is checked or inserted.
        if (currentPresence == ChatPresence.UNAVAILABLE) return
        items.find {
            (it as ChatStatusItemViewModel).run {
                chatStatus.chatLabel.equals(
                    currentPresenceMsg,
                    true
                ) && chatStatus.chatPresence == currentPresence
            }
        }?.apply {
            (this as ChatStatusItemViewModel).isStatusChecked.set(true)
        } ?: run {
            val currentUserId = userDataRepository.uniqueUserId
            insertCustomChatStatus(
                ChatStatus(
                    chatPresence = currentPresence,
                    chatLabel = currentPresenceMsg,
                    isCustom = true,
                    userId = currentUserId
                )
            )
        }
    }

    /**
     * Deletion happens only when the user confirms in the dialog; Cancel has no handler. The
     * replacement default is checked before the delete request is sent.
     */
    fun deleteCustomChatStatus(chatStatus: ChatStatus) {

        var deleteAction: Action
        val cancelAction = Action(android.R.string.cancel)
        deleteAction = Action(onClick = {
            findPresenceOfDeletedItemAndPickDefault(chatStatus.id)
            disposables.add(
                dbRepository.deleteChatStatus(chatStatus.id)
                    .compose(Transformers.completableRunOnBackgroundThread())
                    .subscribe({ }, { log.error(it) { "" } }))

        }, text = R.string.delete)


        DialogInformationData(
            text = strings.get(R.string.delete_status),
            detail = strings.get(R.string.really_delete),
            cancelable = true,
            actions = listOf(deleteAction, cancelAction)
        ).also {
            parent.showInformation(data = it)
        }

    }

    /**
     * Relies on Available, Away and Do Not Disturb sitting at indexes 0, 1 and 2. For example,
     * deleting a checked custom AWAY status checks items[1], then pickSelected(awayStatus)
     * unchecks the items with other ids and makes AWAY with labels[1] current. An unchecked item,
     * or one with any other presence, changes nothing.
     */
    private fun findPresenceOfDeletedItemAndPickDefault(customChatStatusId: String) {
        items.find { (it as ChatStatusItemViewModel).id == customChatStatusId }?.apply {
            if ((this as ChatStatusItemViewModel).isStatusChecked.get()) {

                when (this.chatStatus.chatPresence) {
                    availableStatus.chatPresence -> {
                        (items[0] as ChatStatusItemViewModel).isStatusChecked.set(true)
                        pickSelected(availableStatus)
                    }
                    awayStatus.chatPresence -> {
                        (items[1] as ChatStatusItemViewModel).isStatusChecked.set(true)
                        pickSelected(awayStatus)
                    }
                    unAvailableStatus.chatPresence -> {
                        (items[2] as ChatStatusItemViewModel).isStatusChecked.set(true)
                        pickSelected(unAvailableStatus)
                    }
                    else -> Unit
                }
            }


        }
    }


    /**
     * Runs in the background without waiting for a result; a failure is only logged.
     */
    private fun insertCustomChatStatus(chatStatusItem: ChatStatus) {
        disposables.add(
            dbRepository.insertChatStatus(chatStatusItem)
                .compose(Transformers.completableRunOnBackgroundThread())
                .subscribe({ }, { log.error(it) { "" } })
        )
    }

    private fun chatStatusChanger(item: BaseItemViewModel): Completable {
        // Deferred, so setPresenceState runs at subscription time: Retry calls it again, and an
        // exception thrown there reaches onError.
        return Completable.fromCallable {
            ChatModel.setPresenceState((item as ChatStatusItemViewModel).chatStatus)
        }
    }

}
