/*
 * Journal list rows (calls and chats) hold display state and start chats or outgoing calls.
 * Construction reads the function key's user state into presence fields and formats a relative
 * date string. The calling entry points, makeCall and onChooseCallOption, pick a number through
 * getNumberToCall or from the function key's phone numbers fetched via uciRepository. For a direct
 * call, startOutgoingCall converts that number and dials it in the mode stored as
 * userDataRepository.defaultCall. If that mode is unusable, or the user chooses, the flow opens
 * the number selector or the call options dialog through the parent JournalViewModel.
 */
package de.bravaria.ui.journal.events

import android.os.Bundle
import androidx.databinding.ObservableBoolean
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.call.CallController
import de.bravaria.call.TargetIsCurrentUserException
import de.bravaria.chat.ChatActivity
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.core.navigation.ActivityNavigationData
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.service.repository.phoneconverter.PhoneSource
import de.bravaria.ui.calloptions.CallOptionsFragment
import de.bravaria.ui.journal.JournalViewModel
import de.bravaria.ui.numberselector.NumberSelectorFragment
import de.bravaria.utils.ChatUtils
import de.bravaria.utils.ImageSource
import de.bravaria.utils.apierror.NoInternetConnectionException
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.log.FileLogger
import de.bravaria.utils.strings
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import timber.log.Timber
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Row state for one journal entry, sorted by date. calledNumber, callerNumber and direction are
 * mutable so that makeCall can fill them in after the phone number lookup.
 */
sealed class JournalItemViewModel(
    override val id: String,
    val date: Date,
    protected val parent: JournalViewModel,
    val name: String = "",
    val jabberId: String = "",
    functionKey: FunctionKey?,
    var calledNumber: String? = null,
    var callerNumber: String? = null,
    var direction: CallListEntryDirection? = null,
    val groupId: String? = null,
    val isUnread: Boolean? = null,
    val callDescription: String? = null,
    val callResult: CallListEntryResult? = null
) : BaseItemViewModel(), Comparable<JournalItemViewModel>, KoinComponent {

    override val bindVar: Int = 17

    private val uciRepository: UciRepository by inject()
    /**
     * Resolved right away, unlike the lazily injected uciRepository above.
     */
    private val phoneNumberConverterRepository: PhoneNumberConverterRepository = get()

    /**
     * Entries of the call mode preference, compared with userDataRepository.defaultCall. Index 0
     * is the direct outgoing call, 1 is GSM, 2 is call back and 3 is call through, as the branches
     * in startOutgoingCall show.
     */
    private val callOptions: Array<String> =
        Main.get().resources.getStringArray(R.array.entry_values_call_list_preference)
    val label: TimeLabel = TimeLabel.from(date)
    val showLabel: ObservableBoolean = ObservableBoolean(false)
    val dateString: String = getDateString(date)
    val dndState: Boolean? = functionKey?.userState?.isDoNotDisturbSetting
    val chatState: ChatPresence? = functionKey?.userState?.chatPresence
    /**
     * Only an explicit false for do-not-disturb shows the real telephony state. A true value, or
     * null when there is no function key, shows UNAVAILABLE.
     */
    val journalTelephonyState: TelephonyState? = if (dndState == false) {
        functionKey?.userState?.telephonyState
    } else {
        TelephonyState.UNAVAILABLE
    }
    val isAnonymous = name.equals("Anonymous", ignoreCase = true)
    /**
     * Evaluated once at construction, so later writes to calledNumber do not change it.
     */
    val isCallUnavailableForThisItem = calledNumber.isNullOrEmpty()

    /**
     * Group chats share the fixed id "GroupChat". Other rows use the function key id, or an empty
     * id and hash when the key is null.
     */
    val imageSource: ImageSource.RepositorySource = ImageSource.RepositorySource(
        id = if (ChatUtils.isGroupChat(jabberId)) "GroupChat" else functionKey?.id ?: "",
        hash = functionKey?.imageHash ?: ""
    )

    /**
     * Compares by date alone, so two entries with the same timestamp compare as equal even if
     * their ids differ.
     */
    override fun compareTo(other: JournalItemViewModel) = date.compareTo(other.date)

    /**
     * Diffing check for list updates. It covers identity, label and presence fields but not name,
     * numbers or the date string.
     */
    open fun areContentsTheSame(other: JournalItemViewModel): Boolean = id == other.id &&
            showLabel == other.showLabel &&
            label == other.label &&
            chatState == other.chatState &&
            journalTelephonyState == other.journalTelephonyState &&
            dndState == other.dndState &&
            imageSource == other.imageSource

    /**
     * Produces "Today HH:mm" for times after today's midnight, "Yesterday HH:mm" for times within
     * the previous day, and the default locale's date format otherwise. For example, yesterday at
     * 15:30 gives the localized yesterday string followed by "15:30".
     */
    private fun getDateString(date: Date): String {

        val today = Calendar.getInstance()
        // Moving the calendar to the start of the day turns the current time into the boundary for
        // the "today" check.
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        val todayDate = today.time

        // The same calendar is reused, so this steps back exactly one day from today's midnight to
        // get the lower bound for "yesterday".
        today.add(Calendar.DAY_OF_MONTH, -1)
        val yesterdayDate = today.time

        return when {
            date.after(todayDate) -> "${
                strings.get(R.string.today)
            } ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)}"
            date.before(todayDate) && date.after(yesterdayDate) -> "${
                strings.get(R.string.yesterday)
            } ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)}"
            else -> DateFormat.getDateInstance().format(date)
        }
    }

    fun openChat() {
        // Does nothing at all when chat is disabled for the user.
        if (!userDataRepository.chatEnabled) return
        val extras = Bundle().apply {
            putString("person_one_jabber", jabberId)
            putString("chat_member_name", name)
        }
        parent.navigate(
            ActivityNavigationData(
                ChatActivity::class.java,
                extras = extras
            )
        )
    }

    /**
     * Does nothing when getNumberToCall returns null. Otherwise the dialing happens in the
     * asynchronous converter callback, not in this method.
     */
    private fun startOutgoingCall() {
        getNumberToCall()?.let { number ->
            phoneNumberConverterRepository.startConversion(
                number,
                PhoneSource.UCI_SERVER,
                object : PhoneNumberConverterRepository.PhoneConverterListener {
                    override fun onPhoneNumberReady(convertedPhone: ConvertedPhone) {
                        FileLogger.d(
                            tag = "CallController",
                            containingMethod = "startOutgoingCall",
                            "onPhoneNumberReady, convertedPhone $convertedPhone"
                        )

                        // Falls back to the unconverted number when conversion reports an error or
                        // returns an empty phone, so a call is still attempted.
                        val numberToCall = if (!convertedPhone.error && !convertedPhone.phone.isNullOrEmpty()) {
                            convertedPhone.phone!!
                        } else {
                            FileLogger.e(
                                tag = "CallController",
                                containingMethod = "startOutgoingCall",
                                message = "error converting phone number"
                            )
                            number
                        }

                        var isCallEstablished: Boolean

                        // Each branch sets isCallEstablished only from its own preconditions. A
                        // mode that does not match any configured option counts as not
                        // established.
                        when (userDataRepository.defaultCall) {
                            callOptions[0] -> {
                                isCallEstablished = userDataRepository.callsEnabled
                                if (isCallEstablished) {
                                    // A caught exception leaves isCallEstablished true, so the
                                    // user sees a snackbar and is not sent on to the call options
                                    // dialog.
                                    try {
                                        CallController.outgoingCall(
                                            numberToCall,
                                            PhoneSource.UCI_SERVER
                                        )
                                    } catch (e: NoInternetConnectionException) {
                                        parent.showSnackbarError(strings.get(R.string.no_internet))
                                    } catch (e: TargetIsCurrentUserException) {
                                        parent.showSnackbarError(strings.get(R.string.you_can_not_call_yourself))
                                    }
                                }

                            }
                            callOptions[1] -> {
                                // A null isCanCallWithGsm from the converter counts as false here,
                                // while onChooseCallOption treats null as true.
                                isCallEstablished = convertedPhone.isCanCallWithGsm == true
                                        && userDataRepository.gsmSupported
                                        && userDataRepository.gsmEnabled
                                if (isCallEstablished) {
                                    CallController.makeCallViaGSM(
                                        Main.get(),
                                        numberToCall
                                    )
                                }
                            }
                            callOptions[2] -> {
                                isCallEstablished = userDataRepository.callBackNumber.isNullOrEmpty().not()
                                if (isCallEstablished) {
                                    CallController.makeCallBack(
                                        Main.get(),
                                        numberToCall,
                                        PhoneSource.UCI_SERVER
                                    )
                                }
                            }
                            callOptions[3] -> {
                                isCallEstablished =
                                    userDataRepository.callsEnabled && userDataRepository.callThroughNumber.isNullOrEmpty()
                                            .not()
                                if (isCallEstablished) {
                                    CallController.makeCallThrough(
                                        Main.get(),
                                        numberToCall
                                    )
                                }
                            }
                            else -> isCallEstablished = false
                        }

                        // When the default mode cannot be used, the user gets the interactive
                        // choice instead of nothing happening.
                        if (!isCallEstablished) {
                            onChooseCallOption()
                        }
                    }
                }
            )
        }
    }

    /**
     * Lets the user pick how to call. Items without a jabberId convert their own number first.
     * Items with a jabberId ask the server for the function key's numbers.
     */
    fun onChooseCallOption() {
        when {
            isAnonymous -> {
                parent.showSnackbarError(strings.get(R.string.invalid_phone_number))
                return
            }
            isCallUnavailableForThisItem -> {
                FileLogger.d(
                    "CallController",
                    "onChooseCallOption",
                    "Call unavailable for this item (called number is empty)"
                )
                return
            }
            jabberId.isBlank() -> {
                // A null GSM or SIP capability from the converter is passed as true, so that mode
                // is not hidden from the dialog.
                getNumberToCall()?.let { number ->
                    phoneNumberConverterRepository.startConversion(
                        number,
                        PhoneSource.UCI_SERVER,
                        object : PhoneNumberConverterRepository.PhoneConverterListener {
                            override fun onPhoneNumberReady(convertedPhone: ConvertedPhone) {
                                FileLogger.d(
                                    tag = "CallController",
                                    containingMethod = "onChooseCallOption",
                                    "onPhoneNumberReady, convertedPhone $convertedPhone"
                                )

                                val numberToCall = if (!convertedPhone.error && !convertedPhone.phone.isNullOrEmpty()) {
                                    convertedPhone.phone!!
                                } else {
                                    FileLogger.e(
                                        tag = "CallController",
                                        containingMethod = "onChooseCallOption",
                                        message = "error converting phone number"
                                    )
                                    number
                                }
                                showCallOptions(
                                    numberToCall,
                                    convertedPhone.isCanCallWithGsm ?: true,
                                    convertedPhone.isCanCallWithSip ?: true,
                                )
                            }
                        }
                    )
                }

                // Returns here so the function key lookup below runs only for items that have a
                // jabberId.
                return
            }
        }

        uciRepository.getPhoneNumbersForFunctionKey(jabberId)
            .defaultSubscribeBy(
                onError = {
                    Timber.e(it)
                    parent.showSnackbarError(strings.get(R.string.connection_problem))
                },
                success = { numbers ->
                    when {
                        numbers.size > 1 -> {
                            showNumberSelector(numbers)
                        }
                        numbers.size == 1 -> {
                            // With a single number, GSM is passed as false, which marks it
                            // internal in the call options extras.
                            showCallOptions(numbers.first(), false, true)
                        }
                        else -> getNumberToCall()?.let { number ->
                            showCallOptions(
                                numberToCall = number,
                                isCanCallWithGSM = true,
                                isCanCallWithSip = true
                            )
                        }
                    }
                })
    }

    /**
     * Calls directly with the default mode when possible. For GSM defaults on function keys it
     * routes through number selection instead.
     */
    fun makeCall() {
        when {
            isAnonymous -> parent.showSnackbarError(strings.get(R.string.invalid_phone_number))
            isCallUnavailableForThisItem -> {
                FileLogger.d(
                    "CallController",
                    "makeCall",
                    "Call unavailable for this item (called number is empty)"
                )
                return
            }
            // Items without a jabberId have no server-side numbers, so the item's own numbers are
            // dialed.
            jabberId.isBlank() -> startOutgoingCall()
            else -> uciRepository.getPhoneNumbersForFunctionKey(jabberId)
                .defaultSubscribeBy(
                    onError = {
                        Timber.e(it)
                        parent.showSnackbarError(strings.get(R.string.connection_problem))
                    },
                    success = {
                        if (parent.userDataRepository.defaultCall == callOptions[1]) {
                            when {
                                it.size == 1 -> {
                                    parent.showSnackbarError(strings.get(R.string.no_phone_number_available_gsm))
                                }
                                else -> {
                                    showNumberSelector(it)
                                }
                            }
                        } else {
                            // Only an entry with no number and no direction yet takes the first
                            // server number. Marking it INBOUND makes getNumberToCall return that
                            // callerNumber.
                            if (callerNumber == null && calledNumber == null && direction == null && it.isNotEmpty()) {
                                direction = CallListEntryDirection.INBOUND
                                callerNumber = it[0]
                            }

                            startOutgoingCall()
                        }
                    })
        }
    }

    /**
     * The selector gets the full list, and its callback passes the chosen number on to
     * showCallOptions.
     */
    private fun showNumberSelector(numbers: List<String>) {
        val extras = Bundle().apply {
            putStringArrayList("_kNumbers_", ArrayList(numbers))
        }

        parent.navigate(
            FragmentNavigationData(
                NumberSelectorFragment::class.java,
                extras = extras,
                onDialogCallback = { result ->
                    if (result is String && result.isNotEmpty()) {
                        // Picking the first number in the list yields false, and picking any other
                        // yields true. This is passed as the GSM capability, so only non-first
                        // numbers allow GSM.
                        val isInternalNumber = !numbers.first().equals(result, ignoreCase = true)
                        // Blank or non-String results from the dialog are ignored.
                        showCallOptions(numberToCall = result, isInternalNumber, true)
                    }
                }
            )
        )
    }

    /**
     * Opens CallOptionsFragment unless no dialing mode at all can work. The two capability flags
     * are sent inverted as the internal and service number extras.
     */
    fun showCallOptions(
        numberToCall: String,
        isCanCallWithGSM: Boolean,
        isCanCallWithSip: Boolean
    ) {
        // Aborts only when GSM cannot be used and direct calls are off and neither a call-back nor
        // a call-through number is configured. isCanCallWithSip plays no part in this check.
        if ((!isCanCallWithGSM
                    || !userDataRepository.gsmSupported
                    || !userDataRepository.gsmEnabled)
            && !userDataRepository.callsEnabled
            && userDataRepository.callBackNumber.isNullOrBlank()
            && userDataRepository.callThroughNumber.isNullOrBlank()
        ) {
            parent.showSnackbarError(strings.get(R.string.no_dialing_mode_available))
            return
        }

        val extras = Bundle().apply {
            putString("_kNumber_", numberToCall)
            putSerializable("_kSource_", PhoneSource.UCI_SERVER)
            putBoolean("_kInternalNumber_", !isCanCallWithGSM)
            putBoolean("_kServiceNumber_", !isCanCallWithSip)
        }

        parent.navigate(
            FragmentNavigationData(
                CallOptionsFragment::class.java,
                extras = extras
            )
        )
    }

    /**
     * Prefers the number on the other side of the call. An INBOUND entry uses callerNumber,
     * falling back to calledNumber when it is blank. For example, with caller "" and called "123",
     * the result is "123". Entries that are OUTBOUND or have no direction prefer calledNumber. Any
     * other direction returns null, which makes callers skip dialing.
     */
    private fun getNumberToCall(): String? {
        return when {
            direction == CallListEntryDirection.INBOUND -> callerNumber.takeIf { !it.isNullOrBlank() }
                ?: calledNumber
            direction == CallListEntryDirection.OUTBOUND || direction == null -> calledNumber.takeIf { !it.isNullOrBlank() }
                ?: callerNumber
            else -> null
        }
    }
}
