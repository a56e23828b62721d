/*
 * Backs a phone keypad screen: it builds one item per keypad button, plays a DTMF tone on key
 * presses and searches contacts by merging an address-book list with paged server results into a
 * sorted set. A key press publishes only the pressed character through numberToCall, while
 * completeNumber is set from outside through onCompleteNumber or the delete and contact actions,
 * and every change to it updates isAddContactVisible. A search starts with handleSearch, which
 * resets the paging state, and later pages come from further loadMoreContacts calls. Calls are
 * placed or handed to the parent depending on contactsMode.
 */
package de.bravaria.numpad

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableLong
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.call.ContactCallback
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverter
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.CallInformationHelper
import de.bravaria.utils.DTMFVolumeUtils
import de.bravaria.utils.strings
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import me.tatarka.bindingcollectionadapter2.ItemBinding
import org.koin.core.component.KoinComponent
import java.util.TreeSet

class NumpadViewModel : BaseViewModel(), KoinComponent {
    /**
     * character is a string resource id; STAR and HASHTAG have no toneID, so pressing them plays
     * nothing, and they are the only keys with hasAccentColor false.
     */
    enum class NumpadButton(val character: Int, val toneID: Int? = null, val hasAccentColor: Boolean = true) {
        ONE(R.string.number_one, ToneGenerator.TONE_DTMF_1),
        TWO(R.string.number_two, ToneGenerator.TONE_DTMF_2),
        THREE(R.string.number_three, ToneGenerator.TONE_DTMF_3),
        FOUR(R.string.number_four, ToneGenerator.TONE_DTMF_4),
        FIVE(R.string.number_five, ToneGenerator.TONE_DTMF_5),
        SIX(R.string.number_six, ToneGenerator.TONE_DTMF_6),
        SEVEN(R.string.number_seven, ToneGenerator.TONE_DTMF_7),
        EIGHT(R.string.number_eight, ToneGenerator.TONE_DTMF_8),
        NINE(R.string.number_nine, ToneGenerator.TONE_DTMF_9),
        STAR(R.string.star, hasAccentColor = false),
        ZERO(R.string.number_zero, ToneGenerator.TONE_DTMF_0),
        HASHTAG(R.string.hashtag, hasAccentColor = false),
    }

    /**
     * Address-book results cached for the current query so later pages reuse them; clearSearch
     * drops the cache.
     */
    private var searchAddressBookList: ArrayList<LocalContactModel>? = null
    private var searchDisposable: Disposable? = null

    val numpadButtonItemViewModels = ObservableArrayList<NumpadItemViewModel>()
    // 9 is the generated binding variable id used by item_numpad_button
    val itemNumpadButtonBinding = ItemBinding.of<NumpadItemViewModel>(9, R.layout.item_numpad_button)
    /**
     * The ordinal gives each of the twelve buttons a stable id from 0 to 11.
     */
    val itemNumpadButtonIds = BindingRecyclerViewAdapter.ItemIds<NumpadItemViewModel> { _, model ->
        model.numpadButton.ordinal.toLong()
    }

    val completeNumber = ObservableField<String>()
    /**
     * Holds only the last pressed character, not the whole number.
     */
    val numberToCall = ObservableField<String>()
    val showDialpad = ObservableBoolean(true)
    val isLoading = ObservableBoolean(false)
    /**
     * Incremented on each delete press so every press is a new value and observers fire even on
     * repeats.
     */
    val deleteTrigger = ObservableLong(0L)
    val isAddContactVisible = ObservableBoolean(false)

    // Entries with the same phone number count as duplicates
    val searchMainSet: TreeSet<LocalContactModel> = TreeSet { o1, o2 ->
        val numberCompare = o1.phoneNumber.compareTo(o2.phoneNumber)
        // When numbers differ the order is by name ignoring case, and only equal names fall back
        // to the number order, e.g. "anna" with "+491" sorts before "Bert" with "+100"; equal
        // numbers return 0, so the set keeps the first of them.
        if (numberCompare != 0) {
            val nameCompare = o1.name.compareTo(o2.name, true)
            if (nameCompare != 0) {
                return@TreeSet nameCompare
            }
        }
        numberCompare
    }

    private val audioManager =
        Main.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val dtmfToneGenerator = ToneGenerator(
            AudioManager.STREAM_DTMF,
            DTMFVolumeUtils.DTMFfVolume(Main.get())
    )
    /**
     * pageNum is the next server page, lastCharSeen is the lowest first letter of local contacts
     * not yet merged, and canLoadMore comes from the last server reply.
     */
    private var pageNum: Int = 0
    private var lastCharSeen: Char = '\u0000'
    private var canLoadMore: Boolean = true

    private var phoneSource = PhoneSource.NUMPAD

    init {
        // Items are added in enum order, so the grid shows 1 to 9, then star, zero and hash.
        NumpadButton.values().forEach { numpadButton ->
            numpadButtonItemViewModels.add(
                    NumpadItemViewModel(
                            numpadButton = numpadButton,
                            onLongClickCallBack = if (numpadButton == NumpadButton.ZERO) {
                                { buildNumber(R.string.plus_sign, numpadButton.toneID) }
                            } else {
                                null
                            },
                            onClickCallBack = {
                                buildNumber(numpadButton.character, numpadButton.toneID)
                            }
                    )
            )
        }
        // Fires on every change of completeNumber, so clearing it to "" hides the add-contact
        // action.
        completeNumber.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                isAddContactVisible.set(!completeNumber.get().isNullOrBlank())
            }
        })
    }

    private fun buildNumber(characterToAppend: Int, toneToPlay: Int?) {
        // ObservableField notifies only when the value differs, so setting null first makes a
        // repeated press of the same key still notify.
        numberToCall.set(null)
        numberToCall.set(strings[characterToAppend])

        // No tone in silent mode; stopTone cuts off a still-running tone before the next one of
        // 1000 ms starts.
        if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
            toneToPlay?.let {
                dtmfToneGenerator.stopTone()
                dtmfToneGenerator.startTone(it, 1000)
            }
        }
    }

    fun onDeleteCharacterAtCursor() {
        deleteTrigger.set(deleteTrigger.get() + 1)
    }

    fun onDeleteWholeNumber() {
        completeNumber.set("")
    }

    fun onHideDialpadButtonPressed() {
        if (showDialpad.get()) {
            showDialpad.set(false)
        }
    }

    fun onShowDialpadButtonPressed() {
        if (!showDialpad.get()) {
            showDialpad.set(true)
        }
    }

    fun handleSearch(query: String) {
        clearSearch()
        // Queries shorter than three characters only clear the old results.
        if (query.length >= 3) {
            loadMoreContacts(query)
        }
    }

    private fun getLocalContacts(query: String): Single<ArrayList<LocalContactModel>> {
        // The query is read from the database only when nothing is cached; the cached list is
        // returned even for a different query.
        return searchAddressBookList?.let {
            Single.just(it)
        } ?: run {
            Single.fromCallable {
                CallInformationHelper.getContactsFromDatabase(query).also {
                    searchAddressBookList = it
                }
            }
        }
    }

    private fun getServerContacts(query: String): Single<ArrayList<LocalContactModel>> {
        return Single.fromCallable {
            // Runs on subscription; the post-increment asks for page 0 first, and the pair's
            // second value tells whether more pages exist.
            val callsFromServer = CallInformationHelper.getContactsFromServer(query, pageNum++)
            canLoadMore = callsFromServer.second
            callsFromServer.first
        }
    }

    // Adds local contacts whose first letter lies in the range already covered by the server pages
    private fun zipContacts(
            localContactList: ArrayList<LocalContactModel>,
            serverContactList: ArrayList<LocalContactModel>
    ) {
        searchMainSet.addAll(serverContactList)
        // Example: with more pages and a page ending at "Martin", local names starting from
        // lastCharSeen up to 'M' are merged and lastCharSeen becomes 'N'; on the last or an empty
        // page the bound is Char.MAX_VALUE, so all remaining local names are merged. The letter
        // comparison is case-sensitive.
        val lastCharacter = if (canLoadMore && serverContactList.isNotEmpty()) {
            serverContactList.last().name.firstOrNull() ?: Char.MAX_VALUE
        } else Char.MAX_VALUE
        searchMainSet.addAll(localContactList.filter {
            it.name.isNotEmpty() && it.name[0] >= lastCharSeen && it.name[0] <= lastCharacter
        })
        lastCharSeen = (lastCharacter.toInt() + 1).toChar()
    }

    fun loadMoreContacts(query: String) {
        // Stops overlapping loads; isLoading is set before subscribing and then passed to
        // defaultSubscribeBy as its running-state callback.
        if (canLoadMore && !isLoading.get()) {
            isLoading.set(true)
            val contactsFromContactBook = getLocalContacts(query)
            val contactsFromServer = getServerContacts(query)
            // Both sources must succeed before zipContacts merges them into searchMainSet; the zip
            // itself yields only Unit.
            val zipped = Single.zip(
                    contactsFromContactBook,
                    contactsFromServer,
                    BiFunction<ArrayList<LocalContactModel>, ArrayList<LocalContactModel>, Unit>(
                            ::zipContacts
                    )
            )
            searchDisposable = zipped.defaultSubscribeBy(
                    { log.error(it) { "" } },
                    requestRunningCallback = isLoading::set
            )
        }
    }

    private fun clearSearch() {
        searchDisposable?.dispose()
        searchAddressBookList = null
        searchMainSet.clear()
        pageNum = 0
        lastCharSeen = '\u0000'
        canLoadMore = true
        isLoading.set(false)
    }

    fun onCompleteNumber(number: String?) {
        // Null clears the number; otherwise it is set only after conversion succeeds, and on error
        // it is logged and the number stays as it was.
        if (number == null) {
            completeNumber.set("")
        } else {
            PhoneNumberConverter
                    .convert(number, PhoneSource.NUMPAD)
                    .defaultSubscribeBy(
                            { log.error(it) { "" } },
                            { completeNumber.set(it.phone) }
                    )
        }
    }

    fun onContactSelected(target: String) {
        // This source is read only in the CALL_TRANSFER branch, as CONTACTS mode passes NUMPAD
        // explicitly.
        this.phoneSource = PhoneSource.BRAVARIA_CONTACTS
        // The number is set before the call so onCallButtonPressed reads the selected contact.
        completeNumber.set(target)
        onShowDialpadButtonPressed()
        onCallButtonPressed()
    }

    fun onCallButtonPressed() {
        val contact = completeNumber.get().orEmpty()
        if (contact.isNotEmpty()) {
            when (contactsMode) {
                // The number is cleared in the callback handed to makeDefaultCall.
                ContactsMode.CONTACTS -> makeDefaultCall(contact, phoneSource = PhoneSource.NUMPAD) {
                    completeNumber.set("")
                }
                ContactsMode.CALL_TRANSFER -> {
                    // Cleared at once, then the contact is passed on only if the parent implements
                    // ContactCallback; other modes do nothing.
                    completeNumber.set("")
                    parent.contactsMode = contactsMode
                    (parent as? ContactCallback)?.contactSelected(contact, this.phoneSource)
                }
                else -> {}
            }
        }
    }

    fun onChooseCallOption() {
        // The current number is passed even when empty, and the callback clears it.
        selectCall(number = completeNumber.get().orEmpty(), phoneSource = PhoneSource.NUMPAD) {
            completeNumber.set("")
        }
    }
}
