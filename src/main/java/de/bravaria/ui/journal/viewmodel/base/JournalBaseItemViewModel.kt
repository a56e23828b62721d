/*
 * Base row of the journal lists; subclasses pass the entry data to the constructor and add the
 * result icon, the result text and the detail lines. Everything displayed is derived once at
 * construction from the entry and its function key, if there is one. Only showLabel, the details
 * state and the action flags change afterwards. Clicks go to the parent view model, which dials,
 * opens the chat or deletes; the expanded details load through getEntryDetails whenever the row
 * opens. areContentsTheSame lets the list adapter skip rows whose visible content is unchanged.
 */
package de.bravaria.ui.journal.viewmodel.base

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import androidx.databinding.ObservableBoolean

import de.bravaria.BR
import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.formatAsDisplayDateTime
import de.bravaria.shared.utils.extensions.toLocalDateTime
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.adapter.JournalDetailAdapter
import de.bravaria.ui.journal.helper.TimeLabel
import de.bravaria.utils.ImageSource
import de.bravaria.utils.strings

import io.reactivex.Single

import java.util.Date

/**
 * One row of a journal page (layout item_journal). Tapping the row expands the details and the
 * actions: the primary action calls the entry's number (a long press lets the user choose how),
 * the secondary action opens the chat with the entry's jabber id, and calls, faxes and voicemails
 * can be deleted on the server.
 */
abstract class JournalBaseItemViewModel(
    override val id: String,
    val timestamp: Date,
    protected val parent: JournalParentViewModel,
    val name: String,
    val jabberId: String,
    functionKey: FunctionKey?,
    val phoneNumber: String?,
    private val groupId: String?,
    val isUnread: Boolean,
    val journalEntryType: JournalEntryType,
) : BaseItemViewModel() {

    override val itemLayoutId: Int = R.layout.item_journal

    // data binding variable id of the item layout
    override val bindVar: Int = BR.viewModel

    /**
     * Compared in areContentsTheSame, so an entry that moves into another time group is rebound.
     */
    val label: TimeLabel = TimeLabel.from(timestamp)

    /**
     * Set by the adapter when the row is bound: only the first row of each time group shows it.
     */
    val showLabel = ObservableBoolean(false)

    /**
     * Second line under the name, e.g. "Today 10:15".
     */
    open val smallTextEntry: String? =
        timestamp.toLocalDateTime(useLocalTime = true).formatAsDisplayDateTime(true)

    /**
     * Null when there is no function key or it has no user state; journalTelephonyState treats
     * null the same as true.
     */
    val dndState: Boolean? = functionKey?.userState?.isDoNotDisturbSetting
    val chatState: ChatPresence? = functionKey?.userState?.chatPresence

    /**
     * Only an explicit false DND flag shows the key's own telephony state. Without a function key,
     * or with DND on, the aura shows UNAVAILABLE.
     */
    val journalTelephonyState: TelephonyState? = if (dndState == false) {
        functionKey?.userState?.telephonyState
    } else {
        TelephonyState.UNAVAILABLE
    }

    /**
     * Without a function key the id is blank and the avatar falls back to the empty portrait.
     */
    val imageSource: ImageSource =
        ImageSource.RepositoryByIdSource(functionKey?.id ?: "", functionKey?.imageHash ?: "")

    /**
     * The check ignores case, so "ANONYMOUS" or "anonymous" also hides the call-back action.
     */
    val isAnonymous = name.equals("Anonymous", ignoreCase = true)

    /**
     * Icon and text of the entry's result (e.g. missed incoming call); null hides that line.
     */
    open val journalIcon: Int? = null
    open val entryTypeText: String? = null

    val isVoicemailViewModel: Boolean
        get() = journalEntryType == JournalEntryType.VOICEMAIL

    val detailsVisible = ObservableBoolean(false)
    /**
     * True only when the loaded details hold at least one line; it stays false until a load
     * succeeds.
     */
    val detailsContainText = ObservableBoolean(false)
    val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    /**
     * Holds the detail lines and is filled again each time the row expands.
     */
    val adapter = JournalDetailAdapter()

    /**
     * Subclasses may swap the call icon, while the chat icon is fixed.
     */
    open val primaryIcon: Int = R.drawable.ic_calls
    val secondaryIcon: Int = R.drawable.ic_chat

    /**
     * Anonymous entries and entries without a number cannot be called back.
     */
    open val isPrimaryActionVisible: Boolean = !isAnonymous && !phoneNumber.isNullOrBlank()
    /**
     * A blank or empty jabberId hides the chat button.
     */
    val isSecondaryActionVisible: Boolean = jabberId.isNotBlank()
    val isPrimaryActionAvailable = ObservableBoolean(true)

    /**
     * Follows the user's chat switch, so the chat button is disabled while chat is off.
     */
    val isSecondaryActionAvailable: ObservableBoolean = parent.userDataRepository.observableChatEnabled

    /**
     * Only calls, faxes and voicemails can be deleted on the server.
     */
    val isDeletable: Boolean = journalEntryType != JournalEntryType.CHAT_LIST

    /**
     * Lines shown in the expanded part of the row.
     */
    abstract fun getEntryDetails(): Single<List<String>>

    fun onClickItemContainer() {
        // This toggles the row; collapsing only hides the details and keeps the last list.
        val expand = !detailsVisible.get()
        detailsVisible.set(expand)
        if (expand) {
            // The details are requested again on every expansion, and only a success replaces the
            // list and updates detailsContainText.
            disposables.add(getEntryDetails().defaultSubscribeBy(onSuccess = { details ->
                adapter.submitList(details)
                detailsContainText.set(details.isNotEmpty())
            }))
        }
    }

    /**
     * The call is kept in the parent's disposables, so it goes on when this row is recycled.
     */
    open fun onClickPrimaryAction() {
        // A null phoneNumber makes the click do nothing.
        phoneNumber?.let { parent.disposables.add(parent.makeDefaultCall(it, PhoneSource.UCI_SERVER)) }
    }

    open fun onLongClickPrimaryAction() {
        // Like onClickPrimaryAction, this is kept in the parent's disposables and is skipped for a
        // null number.
        phoneNumber?.let { parent.disposables.add(parent.selectCall(it, PhoneSource.UCI_SERVER)) }
    }

    fun onClickSecondaryAction() {
        // The display name is passed along with the jabber id to open the conversation.
        parent.onChatStartClickAction.onClickAction(jabberId, name)
    }

    /**
     * The chat button has no long-press action.
     */
    fun onLongClickSecondaryAction() = Unit

    fun onClickDeleteButton() {
        parent.deleteElement(id, journalEntryType)
    }

    /**
     * Appends "Group: <name>" when the entry belongs to a group. A group whose name cannot be
     * loaded is left out.
     */
    protected fun addFormattedGroupIfPresent(details: List<String>): Single<List<String>> {
        // A null or empty groupId returns the details unchanged, without a lookup.
        val group = groupId?.takeIf { it.isNotEmpty() } ?: return Single.just(details)
        // With details ["x"], the result is ["x"] followed by the formatted group line; if the
        // lookup fails, the result is ["x"].
        return parent.getGroupNameForId(group)
            .map { groupName -> details + String.format(strings[R.string.journal_detail_group], groupName) }
            .onErrorReturnItem(details)
    }

    /**
     * Compares what the row shows, so a row whose content did not change is not rebound.
     */
    fun areContentsTheSame(other: JournalBaseItemViewModel): Boolean =
        name == other.name &&
            smallTextEntry == other.smallTextEntry &&
            label == other.label &&
            entryTypeText == other.entryTypeText &&
            chatState == other.chatState &&
            journalTelephonyState == other.journalTelephonyState &&
            dndState == other.dndState &&
            imageSource == other.imageSource
}
