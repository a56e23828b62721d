/*
 * Every public entry builds one Completable chain and subscribes it at once through start,
 * returning the Disposable that cancels it, for instance while a picker is still open. A number is
 * always converted before any option is chosen. In the default path, checkOption runs before the
 * settings number is converted. Exceptions thrown inside the chain, by check or checkOption,
 * become the chain's error and reach onError. A picker emits only from the fragment's result
 * handler.
 */
package de.bravaria.call

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.NavigationData
import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.TargetIsCurrentUserException
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverter
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.CallOptions
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.networkRequest
import de.bravaria.ui.numberselector.NumberSelectorFragment
import de.bravaria.ui.numberselector.NumberSelectorViewModel
import de.bravaria.utils.strings

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent

/**
 * Places a call: the number is converted, then called with the user's default call option
 * (makeDefaultCall) or with an option the user picks (selectCall). Of several numbers the user
 * first picks one. The pickers are shown through [navigate]; the outcome goes to [onSuccess] or
 * [onError].
 */
class CallSelector(
    private val navigate: (NavigationData) -> Unit,
    private val onSuccess: () -> Unit,
    private val onError: (Throwable) -> Unit,
    private val phoneSource: PhoneSource,
) : KoinComponent {

    /**
     * Resolved on first access, not when the selector is built; permissionManager, for example, is
     * first needed by checkOption.
     */
    internal val userDataRepository: UserDataRepository by lazy(UserDataRepositoryProvider(this, null, null))
    private val uciRepository: UciRepository by lazy(UciRepositoryProvider(this, null, null))
    private val permissionManager by lazy { PermissionManagerProvider(this, null, null).invoke() }

    /**
     * start subscribes right away, so conversion begins on this call; no picker appears unless the
     * default option cannot call the number.
     */
    fun makeDefaultCall(number: String): Disposable = start(defaultCall(number))

    /**
     * A list of zero or one skips the picker; selectNumber emits "" for an empty list, which
     * convert then rejects.
     */
    fun makeDefaultCall(numbers: List<String>): Disposable =
        start(selectNumber(numbers).flatMapCompletable { defaultCall(it) })

    fun selectCall(number: String): Disposable = start(optionCall(number))

    fun selectCall(numbers: List<String>): Disposable =
        start(selectNumber(numbers).flatMapCompletable { optionCall(it) })

    private fun start(call: Completable): Disposable =
        call.defaultSubscribeBy(onError = onError, onComplete = onSuccess)

    /**
     * Calls with the default option. If that option cannot call this number, the user picks one
     * that can.
     */
    private fun defaultCall(number: String): Completable =
        convert(number).flatMapCompletable { convertedPhone ->
            val option = userDataRepository.defaultCallOption
            // The test uses the converted number; when the default option cannot serve it, the
            // option picker takes over instead of the chain failing.
            if (userDataRepository.isCallWithOptionPossible(convertedPhone, option)) {
                // Throws inside the lambda, so an own number or a missing permission fails the
                // chain before the settings number is converted or any call is made.
                checkOption(option, convertedPhone.phone)
                convertSettingsNumber(option).flatMapCompletable(DefaultCallMaker(this, convertedPhone, option))
            } else {
                // Passes the phone that is already converted, so the number is not converted a
                // second time as it would be through optionCall.
                PhoneCallSelectionHandler(this).invoke(convertedPhone)
            }
        }

    private fun optionCall(number: String): Completable =
        convert(number).flatMapCompletable(PhoneCallSelectionHandler(this))

    /**
     * A blank number fails with "invalid phone number".
     */
    private fun convert(number: String): Single<ConvertedPhone> = Single.defer {
        // Runs inside defer, so the IllegalStateException from check arises at subscription and
        // becomes the Single's error. For example, "  " fails while " 1" goes on.
        check(number.isNotBlank()) { strings[R.string.invalid_phone_number] }
        PhoneNumberConverter.convert(number, phoneSource)
    }

    /**
     * A single number is taken as it is; of several the user picks one in the number selector,
     * which marks the first as the internal one.
     */
    private fun selectNumber(numbers: List<String>): Single<String> =
        if (numbers.size <= 1) {
            // Example: [] becomes "", which convert fails as an invalid number; ["123"] emits
            // "123" without a picker.
            Single.just(numbers.firstOrNull() ?: "")
        } else {
            // The emitter goes to the fragment's result handler, and if no result ever arrives the
            // Single stays pending. subscribeOn makes navigate run on the main thread.
            Single.create<String> { emitter ->
                navigate(
                    FragmentNavigationData(
                        NumberSelectorFragment::class.java,
                        arg = Bundle().apply {
                            putStringArrayList(NumberSelectorViewModel.KEY_NUMBERS, ArrayList(numbers))
                        },
                        onResult = NumberSelectionHandler(emitter)
                    )
                )
            }.subscribeOn(AndroidSchedulers.mainThread())
        }

    /**
     * Offers the options that can call this number in the selector and emits the one picked.
     */
    internal fun chooseCallOption(number: ConvertedPhone): Single<CallOptions> {
        val options = CallOptions.values().filter { userDataRepository.isCallWithOptionPossible(number, it) }
        if (options.isEmpty()) {
            // With no possible option, the picker is never shown and the chain fails with
            // NoOptionsAvailableException.
            return Single.error(NoOptionsAvailableException())
        }
        return Single.create<CallOptions> { emitter ->
            navigate(
                FragmentNavigationData(
                    NumberSelectorFragment::class.java,
                    arg = Bundle().apply {
                        // The option values reuse the numbers key; SELECTOR_MODE set to true is
                        // what separates this picker from the one in selectNumber.
                        putStringArrayList(NumberSelectorViewModel.KEY_NUMBERS, ArrayList(options.map { it.value }))
                        putBoolean(NumberSelectorViewModel.SELECTOR_MODE, true)
                    },
                    onResult = OptionSelectionHandler(emitter)
                )
            )
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Throws when the user would call one of their own numbers, or when a call over the phone's
     * dialer (GSM, call-through) lacks the call permission.
     */
    internal fun checkOption(option: CallOptions, phone: String) {
        // The converted phone is compared by exact string equality, and this test applies to every
        // option.
        if (phone in userDataRepository.ownNumbers) {
            throw TargetIsCurrentUserException()
        }
        // Only GSM and CALL_THROUGH dial on the device; SIP and CALL_BACK pass without the
        // permission.
        if ((option == CallOptions.GSM || option == CallOptions.CALL_THROUGH) && !permissionManager.hasCallPhonePermission) {
            throw NoCallPermissionException()
        }
    }

    /**
     * The converted call-back or call-through number of the settings; empty for the other options.
     */
    internal fun convertSettingsNumber(option: CallOptions): Single<String> {
        // Example: GSM or SIP returns "" at once; CALL_BACK with no stored number converts ""
        // through orEmpty.
        val settingsNumber = when (option) {
            CallOptions.CALL_BACK -> userDataRepository.callBackNumber
            CallOptions.CALL_THROUGH -> userDataRepository.callThroughNumber
            else -> return Single.just("")
        }
        return PhoneNumberConverter.convert(settingsNumber.orEmpty(), PhoneSource.CALL_BACK_CALL_THROUGH)
            .map(ConvertedPhoneNumberMapper)
    }

    /**
     * SIP: the server connects the user's SIP phone with the number; the app takes that incoming
     * leg as its own outgoing call. Call back: the server first calls the call-back number, which
     * ends in [CallBackInitiatedException] to tell the user. GSM dials the number on the phone;
     * call-through dials the call-through number and, after a pause, the number.
     */
    internal fun makeCall(phone: String, settingsNumber: String, option: CallOptions): Completable =
        when (option) {
            // doOnSubscribe marks the outgoing call active before the request is sent; errors pass
            // through OutgoingCallResetHandler on their way to onError.
            CallOptions.SIP -> Completable.fromCallable(PlaceCallWithPhoneTask(uciRepository, phone, this))
                .networkRequest()
                .doOnSubscribe { CallController.outgoingCallActive = true }
                .doOnError(OutgoingCallResetHandler)
            // Even a successful request ends in CallBackInitiatedException, so onSuccess never
            // runs for call back. A failed request reports its own error instead, since andThen
            // runs only after success.
            CallOptions.CALL_BACK -> Completable.fromCallable(PlaceCallWithNumberTask(uciRepository, phone, settingsNumber))
                .networkRequest()
                .andThen(Completable.error(CallBackInitiatedException()))
            CallOptions.GSM -> dial(phone)
            // Example: the settings number "123" and the phone "456" dial "123,456".
            CallOptions.CALL_THROUGH -> dial("$settingsNumber,$phone")
        }

    /**
     * fromAction defers startActivity until subscription, and subscribeOn runs it on the main
     * thread. ACTION_CALL needs the call permission that checkOption tests.
     */
    private fun dial(number: String): Completable = Completable.fromAction {
        // FLAG_ACTIVITY_NEW_TASK is required when the context starting the activity is not itself
        // an activity.
        Main.get().startActivity(
            Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * The user closed a picker without choosing.
     */
    class DialogDismissedException : Exception()

    /**
     * No call option can call the number with the current settings.
     */
    class NoOptionsAvailableException : Exception()

    /**
     * Calling over the phone's dialer needs the call permission.
     */
    class NoCallPermissionException : Exception()

    /**
     * The server is calling the call-back number; reported to the user like an error.
     */
    class CallBackInitiatedException : Exception()
}
