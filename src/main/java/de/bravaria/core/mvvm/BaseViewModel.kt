/*
 * Abstract base for screen view models that turns UI requests such as navigation, snackbars,
 * closing the app or keyboard, starting or stopping the listener service and opening PDFs into
 * Event objects, queued on a QueueLiveEvent that the view observes. Rx disposables and
 * observable-field subscriptions are handed to two delegates and released together in onCleared.
 * The host sets arg and onResult, then calls initIfNeeded so onInit runs once. The result is
 * passed to onResult once, on fragment destruction or on clearing, whichever comes first. Call
 * actions build a fresh CallSelector per request and turn its errors into snackbars.
 */
package de.bravaria.core.mvvm

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalnotia.logging.LoggerFactory

import de.bravaria.R
import de.bravaria.call.CallSelector
import de.bravaria.contacts.ContactsMode
import de.bravaria.core.event.Event
import de.bravaria.core.event.EventProvider
import de.bravaria.core.event.QueueLiveEvent
import de.bravaria.core.info.InformationData
import de.bravaria.core.info.SnackbarInformationData
import de.bravaria.core.navigation.BackNavigationData
import de.bravaria.core.navigation.NavigationData
import de.bravaria.shared.call.TargetIsCurrentUserException
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import de.bravaria.shared.utils.extensions.lazyFast
import de.bravaria.shared.utils.extensions.ObservableNullSafeField
import de.bravaria.ui.chat.ChatFragment
import de.bravaria.utils.strings
import de.bravaria.utils.OnAdapterClickAction
import de.bravaria.utils.OnChatStartClickAction
import de.bravaria.utils.RxDisposable
import de.bravaria.utils.RxDisposableDelegate
import de.bravaria.utils.extensions.ObservableSubscriber
import de.bravaria.utils.extensions.ObservableSubscriberDelegate

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File

abstract class BaseViewModel :
    ViewModel(),
    RxDisposable,
    ObservableSubscriber,
    EventProvider<Event> {

    /**
     * Holds the Rx subscriptions added through disposables; they are released by dispose() during
     * onCleared.
     */
    private val rxDisposableDelegate = RxDisposableDelegate()
    private val observableSubscriberDelegate = ObservableSubscriberDelegate()
    open val log by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(this::class.java)
    }
    var arg: Any? = null
    var onResult: ((Any?) -> Unit)? = null
    /**
     * One-shot guard shared by onFragmentDestroyed and onCleared so onResult fires at most once
     * per argument; onNewArgument re-arms it.
     */
    private var isOnResultHasBeenCalled = false
    private var initialized = false
    var result: Any? = null
    /**
     * Stays null until backgroundHandler is first read, so onCleared only stops a thread that was
     * actually started.
     */
    private var backgroundThread: HandlerThread? = null
    /**
     * The first access starts a thread named "Background" and keeps it in backgroundThread so
     * onCleared can quit it; the Handler posts onto that thread's looper.
     */
    protected val backgroundHandler by lazyFast {
        HandlerThread("Background")
            .apply { start() }
            .also { backgroundThread = it }
            .let { Handler(it.looper) }
    }
    protected val uiHandler by lazyFast {
        Handler(Looper.getMainLooper())
    }

    lateinit var parent: BaseActivityViewModel

    /**
     * Mode in which contacts are shown
     */
    var contactsMode = ContactsMode.CONTACTS

    /**
     * Created on first access
     */
    var showLoading: MutableLiveData<Boolean>? = null
        get() {
            // Creates the LiveData on first read, and again after null is assigned, so the getter
            // never returns null despite the nullable type.
            if (field == null) field = MutableLiveData()
            return field
        }
        set(value) {
            field = value
        }

    fun navigate(data: NavigationData) {
        queueEvent(NavigationAction(data))
    }

    fun navigateBack() {
        queueEvent(NavigationAction(BackNavigationData()))
    }

    override val events = QueueLiveEvent<Event>()

    override fun queueEvent(event: Event) {
        events.queueValue(event)
    }

    /**
     * Called once by [initIfNeeded] with [arg].
     */
    open fun onInit(arg: Any? = null) {
        // Reading showLoading here goes through the getter, so this also creates the LiveData if
        // it did not exist yet.
        showLoading?.value = false
    }

    open fun onNewArgument(arg: Any?) {
        // Re-arms result delivery so the next fragment destruction or clearing calls onResult
        // again, for the new argument.
        isOnResultHasBeenCalled = false
    }

    fun initIfNeeded() {
        // The flag is set only after onInit returns, so if onInit throws, a later call runs it
        // again.
        if (!initialized) {
            onInit(arg)
            initialized = true
        }
    }

    fun onFragmentDestroyed() {
        // Whichever of this and onCleared runs first delivers result; the other finds the flag set
        // and skips.
        if (!isOnResultHasBeenCalled) {
            isOnResultHasBeenCalled = true
            onResult?.invoke(result)
        }
    }

    /**
     * Final, so subclasses hook in through onFinish. Order: Rx subscriptions, then
     * observable-field subscriptions, then onFinish, then the background thread, and last the
     * result if it has not been delivered yet.
     */
    public final override fun onCleared() {
        super.onCleared()
        dispose()
        disposeObservableSubscribers()
        onFinish()
        // quitSafely lets messages that are already due run before the looper stops.
        backgroundThread?.quitSafely()
        if (!isOnResultHasBeenCalled) {
            isOnResultHasBeenCalled = true
            onResult?.invoke(result)
        }
    }

    fun showInformation(data: InformationData) {
        queueEvent(InformationAction(data))
    }

    fun closeApp() {
        queueEvent(CloseAppAction)
    }

    fun closeKeyboard() {
        queueEvent(CloseKeyBoardAction)
    }

    fun showSnackbarError(message: String) {
        showInformation(SnackbarInformationData(text = message, attrRes = R.attr.warning_500))
    }

    fun showSnackbarSuccess(message: String) {
        showInformation(
            SnackbarInformationData(
                text = message,
                attrRes = R.attr.confirmation_500
            )
        )
    }

    fun showNotYetImplementedSnackbar() {
        showInformation(SnackbarInformationData(text = "Noch nicht implementiert"))
    }

    /**
     * Set when the object is built; the lambda captures this view model as the chat start context.
     */
    val onChatStartClickAction: OnChatStartClickAction = OnChatStartClickAction { jabberId, userName ->
        ChatFragment.startChatFragment(this, jabberId, userName)
    }

    val onCallStartClickAction: OnAdapterClickAction = OnAdapterClickAction { number ->
        makeDefaultCall(number, PhoneSource.UCI_SERVER)
    }

    val onCallSelectClickAction: OnAdapterClickAction = OnAdapterClickAction { number ->
        selectCall(number, PhoneSource.UCI_SERVER)
    }

    /**
     * Each call builds a new CallSelector that navigates through navigate and reports failures to
     * handleCallSelectorError; the returned Disposable is not added to disposables here, so the
     * caller owns it.
     */
    fun makeDefaultCall(
        number: String,
        phoneSource: PhoneSource,
        onSuccess: () -> Unit = {},
    ): Disposable =
        CallSelector(
            ::navigate,
            onSuccess,
            this::handleCallSelectorError,
            phoneSource,
        ).makeDefaultCall(number)

    fun makeDefaultCall(
        numbers: List<String>,
        phoneSource: PhoneSource,
        onSuccess: () -> Unit = {},
    ): Disposable =
        CallSelector(
            ::navigate,
            onSuccess,
            this::handleCallSelectorError,
            phoneSource,
        ).makeDefaultCall(numbers)

    fun selectCall(
        number: String,
        phoneSource: PhoneSource,
        onSuccess: () -> Unit = {},
    ): Disposable =
        CallSelector(
            ::navigate,
            onSuccess,
            this::handleCallSelectorError,
            phoneSource,
        )
            .selectCall(number)

    fun selectCall(
        numbers: List<String>,
        phoneSource: PhoneSource,
        onSuccess: () -> Unit = {},
    ): Disposable =
        CallSelector(
            ::navigate,
            onSuccess,
            this::handleCallSelectorError,
            phoneSource,
        )
            .selectCall(numbers)

    open fun handleCallSelectorError(t: Throwable) {
        // A dismissed dialog is a normal cancel and shows nothing.
        if (t is CallSelector.DialogDismissedException) return
        // An IllegalStateException shows its own message and is rethrown if that message is null;
        // the known call exceptions map to string resources. For example,
        // NoInternetConnectionException shows the no_internet text as a warning snackbar, and any
        // unlisted throwable is rethrown.
        val message =
            when (t) {
                is IllegalStateException -> t.message ?: throw t
                is CallSelector.NoOptionsAvailableException -> strings[R.string.no_dialing_mode_available]
                is CallSelector.NoCallPermissionException -> strings[R.string.enable_call_permission]
                is CallSelector.CallBackInitiatedException -> strings[R.string.callback_snackbar_successfully_initiated]
                is TargetIsCurrentUserException -> strings[R.string.you_can_not_call_yourself]
                is NoInternetConnectionException -> strings[R.string.no_internet]
                else -> throw t
            }
        showSnackbarError(message)
    }

    fun startListenerService() {
        // Start and stop share one action type; the boolean picks start (true) or stop (false).
        queueEvent(StartListenerServiceAction(true))
    }

    fun stopListenerService() {
        queueEvent(StartListenerServiceAction(false))
    }

    fun openPdfFile(file: File) {
        queueEvent(OpenPdfFileAction(file))
    }

    override fun dispose() {
        rxDisposableDelegate.dispose()
    }

    override fun disposeObservableSubscribers() {
        observableSubscriberDelegate.disposeObservableSubscribers()
    }

    /**
     * Subclasses add their subscriptions to this composite so that dispose() in onCleared releases
     * them.
     */
    override val disposables: CompositeDisposable
        get() = rxDisposableDelegate.disposables

    override fun isDisposed(): Boolean = rxDisposableDelegate.isDisposed

    /**
     * The delegate tracks the subscription and removes it in disposeObservableSubscribers, which
     * runs during onCleared.
     */
    override fun <T> subscribeManaged(field: ObservableField<T>, callback: (T) -> Unit) {
        observableSubscriberDelegate.subscribeManaged(field, callback)
    }

    override fun subscribeManaged(field: ObservableInt, callback: (Int) -> Unit) {
        observableSubscriberDelegate.subscribeManaged(field, callback)
    }

    override fun <T> subscribeManagedNullSafe(
        field: ObservableNullSafeField<T>,
        callback: (T) -> Unit,
    ) {
        observableSubscriberDelegate.subscribeManagedNullSafe(field, callback)
    }

    /**
     * No-op hooks for subclasses to override; onFinish runs during onCleared after both kinds of
     * subscription are released.
     */
    open fun onArgumentsReceived(arguments: Any?) = Unit

    open fun onFinish() = Unit
}
