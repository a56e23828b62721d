/*
 * Backs a login screen: five observable input fields validate themselves on every change and drive
 * a single login-enabled flag. Pressing login checks the server URL, connectivity and permissions,
 * then subscribes to the lazily built login chain. That chain stores credentials, probes the
 * server over HTTPS and falls back to HTTP, connects, checks the server version and asks whether a
 * password change is needed. On success it loads phone converter configs and opens the main
 * activity; otherwise it shows an alert leading to the change password screen, or an error
 * snackbar. isLoginEnabled and isLoginProcessActive are set at the start of a login and reset in
 * the doFinally steps.
 */
package de.bravaria.core.mvvm

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import de.bravaria.R
import de.bravaria.core.info.ToastInformationData
import de.bravaria.core.navigation.ActivityNavigationData
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.permission.PermissionManager
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciAccountRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.NetworkRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.shared.utils.ServerVersion
import de.bravaria.shared.utils.apierror.noProcessorFound
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.ui.login.changepass.ChangePassFragment
import de.bravaria.ui.main.MainActivity
import de.bravaria.utils.strings
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class BaseLoginViewModel: BaseViewModel(), KoinComponent {
    val userDataRepository by inject<UserDataRepository>()
    val uciRepository by inject<UciRepository>()
    protected val userManager by inject<UserManager>()
    protected val networkRepository by inject<NetworkRepository>()
    private val phoneNumberConverterRepository by inject<PhoneNumberConverterRepository>()
    private val permissionManager by inject<PermissionManager>()
    /**
     * Compared with the stored UCI user name when credentials are saved; a mismatch clears the
     * stored call options.
     */
    protected var previousUciUserName: String = ""

    /**
     * Set true when the login chain is subscribed and false if saving credentials or the network
     * check fails; login errors pass it to disconnectFromUci.
     */
    var isServerAccessible = true
    /**
     * Holds the subscriptions for login, config loading and disconnect, so clearLoginDisposable
     * can cancel them together.
     */
    val loginDisposable = CompositeDisposable()

    val isLoginEnabled = ObservableBoolean(true) // UI variables
    /**
     * While true, validate keeps the login button disabled; it is set in saveUserCredentials and
     * reset by every doFinally step and by onInit.
     */
    var isLoginProcessActive = false
    private var isChangePassProcessActive = false

    val showChangePassAlert = SingleLiveEvent<Void>()
    val passwordChangeEvent = SingleLiveEvent<String>()

    val userNameInputErrorMessage = ObservableField<String?>()
    var passwordInputErrorMessage = ObservableField<String?>()

    val serverInputErrorMessage = ObservableField<String?>()
    val portInputErrorMessage = ObservableField<String?>()
    val webPortInputErrorMessage = ObservableField<String?>()

    /**
     * Each input field registers its callback inside apply, after the initial value is set, so the
     * initial value is not validated until the first change.
     */
    val userNameInputText = ObservableField("").apply {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val text = get()
                userNameInputErrorMessage.set(text.textErrorMessage())
                validate()
            }
        })
    }

    val passwordInputText = ObservableField("").apply {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val text = get()
                passwordInputErrorMessage.set(text.textErrorMessage())
                validate()
            }
        })

    }

    val serverInputText = ObservableField("").apply {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val text = get()
                serverInputErrorMessage.set(text.textErrorMessage())
                validate()
            }
        })
    }

    /**
     * Starts from a default port string; portErrorMessage checks it only once the user edits it.
     */
    val portInputText = ObservableField(strings.get(R.string.login_port_default)).apply {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val text = get()
                portInputErrorMessage.set(text.portErrorMessage())
                validate()
            }
        })
    }

    val webPortInputText = ObservableField(strings.get(R.string.login_web_port_default)).apply {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val text = get()
                webPortInputErrorMessage.set(text.portErrorMessage())
                validate()
            }
        })
    }

    /**
     * Login is enabled only when all five error messages are null, all five texts are non-blank
     * and no login is running. A field holding only spaces has no error message but still keeps
     * login disabled through isNullOrBlank.
     */
    open fun validate(): Boolean {
        isLoginEnabled.set(userNameInputErrorMessage.get() == null
            && passwordInputErrorMessage.get() == null
            && serverInputErrorMessage.get() == null
            && portInputErrorMessage.get() == null
            && webPortInputErrorMessage.get() == null
            && !userNameInputText.get().isNullOrBlank()
            && !passwordInputText.get().isNullOrBlank()
            && !serverInputText.get().isNullOrBlank()
            && !portInputText.get().isNullOrBlank()
            && !webPortInputText.get().isNullOrBlank()
            && !isLoginProcessActive)
        return isLoginEnabled.get()
    }

    /**
     * Only an empty string yields the field-is-empty message; null and whitespace-only text yield
     * null.
     */
    internal fun String?.textErrorMessage(): String? {
        return if (this?.isEmpty() == true) strings.get(R.string.field_is_empty) else null
    }

    /**
     * Elvis binds tighter than !in, so a null or unparsable value becomes -1 and fails the range
     * check. For example "" gives field_is_empty, "abc" and "70000" give invalid_port, and "5060"
     * gives null, since 1..65535 is the valid port range.
     */
    internal fun String?.portErrorMessage(): String? {
        return when {
            this?.isEmpty() == true -> strings.get(R.string.field_is_empty)
            this?.toLongOrNull() ?: -1 !in 1L..(0x10000 - 1) -> strings.get(R.string.invalid_port)
            else -> null
        }
    }

    /**
     * Read-and-reset: returns true once after navigation to the change password screen, then false
     * until the next navigation.
     */
    fun isChangePassProcessActive(): Boolean {
        val isProcess = isChangePassProcessActive
        isChangePassProcessActive = false
        return isProcess
    }

    /**
     * Defaults to the stored server, which is what the login chain uses, while login passes the
     * typed server.
     */
    private fun showLoginNoInternetErrorMessage(server: String? = userDataRepository.server) {
        val errorMessage = String.format(strings.get(R.string.login_no_internet), server)
        showSnackbarError(errorMessage)
    }

    override fun onInit(param: Any?) {
        super.onInit(param)
        isLoginEnabled.set(true)
        isLoginProcessActive = false
    }

    /**
     * Checks run in order: a malformed URL shows login_failed, no connection shows the no-internet
     * message, and only then does the login run. A null server skips the URL check.
     */
    open fun login() {
        val server = serverInputText.get()
        log.info { "login: Login is clicked, server url is $server" }

        // check the server field for a valid web URL
        val serverUrlIsOk =
            if (server != null) Patterns.WEB_URL.matcher(server).matches() else true
        if (!serverUrlIsOk) {
            showSnackbarError(strings.get(R.string.login_failed))
        } else if(!isOnline()) {
            showLoginNoInternetErrorMessage(server)
        } else {
            // The permission request does not block the login: the chain is subscribed right after
            // it. If permissions are denied, the callback shows a hint, stops the listener service
            // and closes the app.
            if (!permissionManager.hasCorePermissions) {
                permissionManager.requestCorePermissions { coreGranted ->
                    if (!coreGranted) {
                        showInformation(ToastInformationData(strings.get(R.string.grant_permissions)))
                        stopListenerService()
                        closeApp()
                    }
                }
            }
            // Subscribing to the shared lazy Single runs the whole chain again, because each step
            // is built from callables.
            loginDisposable.add(
                login
                    .defaultSubscribeBy(onSuccess = { passwordChangeRequired ->
                        log.info { "User: Login, address = ${serverInputText.get()}, user = ${userNameInputText.get()}, port = ${portInputText.get()}, web port = ${webPortInputText.get()}" }
                        if (passwordChangeRequired) {
                            // the user needs to change the initial password first
                            disconnectFromUci()
                            // prevent the user from staying logged in
                            userDataRepository.isLogged = false
                            // Fires the alert event with no payload; the view is expected to
                            // answer by calling showChangePassAlert with a context.
                            showChangePassAlert.call()
                        } else {
                            // login is fine
                            getGlobalConfigForPhoneConverter()
                        }
                    }, onError = { error ->
                        if (error.noProcessorFound()) {
                            // A no-processor error is not treated as a failed login: the flow
                            // continues to config loading and the main screen as on success.
                            getGlobalConfigForPhoneConverter()
                        } else {
                            // The snackbar is chosen from the error type before disconnecting;
                            // disconnect gets false when the network check failed.
                            showErrorMessageForFailedLogin(error)
                            log.error(error) { "" }
                            disconnectFromUci(isServerAccessible)
                            userDataRepository.logout()
                        }
                    }, requestRunningCallback = { showLoading ->
                        this.showLoading?.value = showLoading
                    })
            )
        }
    }

    /**
     * Navigation happens when the loading callback reports false, i.e. when the config request
     * stops running. Only then are the login flags reset, the user marked as logged in and the
     * current activity finished.
     */
    protected fun getGlobalConfigForPhoneConverter() {
        loginDisposable.add(
            phoneNumberConverterRepository.getGlobalConfigs().defaultSubscribeBy(requestRunningCallback = { showLoading ->
                this.showLoading?.value = showLoading
                if (!showLoading) {
                    isLoginEnabled.set(true)
                    isLoginProcessActive = false
                    userDataRepository.isLogged = true
                    navigate(ActivityNavigationData(MainActivity::class.java, finishCurrentActivity = true))
                }
            })
        )
    }

    fun getIsLoginProcessActive(): Boolean {
        return isLoginProcessActive
    }

    /**
     * LoginError reasons come from this class: 3 from checkServerAddress and 4 from the version
     * check. Any Throwable that is not one of the three handled types shows no snackbar.
     */
    protected fun showErrorMessageForFailedLogin(error: Throwable) {
        if (error is LoginError) {
            val errorMessage = when (error.reason) {
                3 -> {
                    R.string.login_url_error
                }
                4 -> {
                    R.string.lower_than_six_three
                }
                else -> {
                    R.string.login_generic_error
                }
            }
            showSnackbarError(strings.get(errorMessage))
        } else if (error is UcpConnectionFailedException) {
            val errorMessage = when (error.code) {
                1 -> {
                    // Code 1 is split by the cause text: a cause message containing "timeout"
                    // gives the no-response message, any other cause gives login_failed.
                    if (error.cause?.run { message?.contains("timeout") } == true) {
                        R.string.login_no_response_from_server
                    } else {
                        R.string.login_failed
                    }
                }
                3 -> R.string.bad_credentials
                5 -> R.string.login_failed_no_perm
                else -> R.string.login_failed
            }
            showSnackbarError(strings.get(errorMessage))
        } else if (error is UciException) {
            showSnackbarError(strings.get(R.string.login_generic_error))
        }
    }

    /**
     * Runs when the chain is subscribed, so the UI is locked before any network call. The user
     * name comparison reads the stored name before this call overwrites it.
     */
    private fun saveUserCredentials(): Completable {
        return Completable.fromCallable {
            isLoginEnabled.set(false)
            isLoginProcessActive = true
            if (previousUciUserName != userDataRepository.userNameUci)
                userDataRepository.clearCallOptionsPreferences()
            // Values are trimmed before saving, so " host " is stored as "host"; each value goes
            // both to the active credentials and to the save-state copies.
            val password = passwordInputText.get()?.trim()
            val userName = userNameInputText.get()?.trim()
            val server = serverInputText.get()?.trim()
            val port = portInputText.get()?.trim()
            val webPort = webPortInputText.get()?.trim()
            userDataRepository.userNameUci = userName
            userDataRepository.passwordUci = password
            userDataRepository.server = server
            userDataRepository.port = port
            userDataRepository.webPort = webPort
            userDataRepository.userNameUciSaveState = userName
            userDataRepository.passwordUciSaveState = password
            userDataRepository.serverSaveState = server
            userDataRepository.portSaveState = port
            userDataRepository.webPortSaveState = webPort
            // reset no license flag.
            userDataRepository.noLicenseShown = false
            // enable ssl per default,
            // which might be overwritten once we request the server version
            userDataRepository.isSsl = true
            // enable chat and calls per default
            userDataRepository.chatEnabled = true
            // SSL, chat and calls start enabled and the web auth token is cleared;
            // requestAndCheckServerVersion later overwrites isSsl with the server's real setting.
            userDataRepository.callsEnabled = true
            // Reset authToken (web) as soon as we start a fresh login
            userDataRepository.authToken = null
            // restore the call options from the saved state, if any
            val userData = userDataRepository.savedUserData
            // Saved user data restores the three call options; without it only defaultCall is set,
            // to the first entry of the call list array or null if that array is empty.
            if (userData != null) {
                userDataRepository.defaultCall = userData.defaultCall
                userDataRepository.callBackNumber = userData.callBackNumber
                userDataRepository.callThroughNumber = userData.callThroughNumber
            } else {
                // ... otherwise, use the first call option entry
                userDataRepository.defaultCall =
                    strings.getArray(R.array.entry_values_call_list_preference).firstOrNull()
            }
            // Runs last in the callable, after all credentials are stored.
            userManager.loadAndCacheOwnNumbers()
        }
    }

    /**
     * withSsl true tries HTTPS, false tries HTTP.
     */
    internal fun checkServerAddress(withSsl: Boolean): Completable {
        return Completable.fromCallable {
            // A server that can't be reached at the address (e.g. no HTTPS there) fails the check
            // too, so that the login retries over HTTP.
            if (!runCatching { uciRepository.isApiServerUrlOk(withSsl) }.getOrDefault(false)) {
                throw LoginError(3)
            }
        }
    }

    /**
     * Reads the version and HTTPS flag in one callable, stores them, then fails with LoginError(4)
     * for versions below 6.3.
     */
    private fun requestAndCheckServerVersion(): Completable {
        return Single.fromCallable {
            uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
            val systemRequests = uciRepository.getRequestsWithInit(UciSystemRequests::class.java)
            ServerVersion(systemRequests) to systemRequests.webServerConfiguration.isHttpsActive
        }.doOnSuccess { (serverVersion, isSsl) ->
            userDataRepository.serverVersion = serverVersion.serverVersion
            userDataRepository.isSsl = isSsl
            // serverSupportsConferences is written only when HTTPS is active; without HTTPS it
            // keeps its previous value. For example version 6.4 over HTTPS stores false and
            // passes; version 6.2 fails with reason 4.
            if (userDataRepository.isSsl) {
                // only if https is active:
                // server versions of at least 6.6 support conferences
                userDataRepository.serverSupportsConferences = serverVersion.isAtLeast(6, 6)
            }
        }.flatMapCompletable { (serverVersion) ->
            if (serverVersion.isAtLeast(6, 3)) {
                Completable.complete()
            } else {
                Completable.error(LoginError(4))
            }
        }
    }

    fun setPassValidation(){
        if (passwordInputErrorMessage.get() == null) {
            ObservableField("").apply {
                addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                        val text = get()
                        passwordInputErrorMessage.set(text.textErrorMessage())
                        validate()
                    }
                })
            }
        }
    }

    /**
     * A null context shows nothing. The dialog has only a positive button.
     */
    fun showChangePassAlert(context: Context?) {
        if (context != null) {
            AlertDialogHelper(
                context, object : AlertSelectionHandler {
                    // Clearing the password sets field_is_empty through its callback, so the error
                    // is cleared right after it; otherwise the field would show an error on
                    // return.
                    override fun handlePositiveGotPressed() {
                        navigateToChangePassScreen()
                        passwordInputText.set("")
                        passwordInputErrorMessage.set(null)
                    }
                }, R.string.change_password_notice, false
            )
                .addMessage(R.string.change_password_required)
                .addPositiveButton()
                .create()
                .show()
        }
    }

    /**
     * Loads the user and passes it to the change password screen under "ARGUMENT_USER". A non-null
     * result from that screen is cast to String and sent through passwordChangeEvent; a null
     * result is ignored.
     */
    private fun navigateToChangePassScreen() {
        userManager.getUser()
            .doFinally {
                isLoginEnabled.set(true)
                isLoginProcessActive = false
            }
            .defaultSubscribeBy(onError = { error ->
                showSnackbarError(strings.get(R.string.login_generic_error))
                log.error(error) { "" }
                disconnectFromUci()
                userDataRepository.logout()
            }, onSuccess = { user ->
                val arguments = Bundle()
                arguments.putParcelable("ARGUMENT_USER", user)
                isChangePassProcessActive = true
                navigate(FragmentNavigationData(
                    ChangePassFragment::class.java, arg = arguments,
                    onResult = {
                        it?.let { password ->
                            passwordChangeEvent.call(password as String)
                        }
                    }))
            }, requestRunningCallback = { showLoading?.value = it })
    }

    /**
     * Disconnect runs inside a Completable; the login flags are reset whether it succeeds or
     * fails.
     */
    protected fun disconnectFromUci(isOnline: Boolean = true) {
        loginDisposable.add(
            Completable.fromAction { uciRepository.disconnectFromUci(isOnline) }
                .doFinally {
                    isLoginEnabled.set(true)
                    isLoginProcessActive = false
                }
                .defaultSubscribeBy()
        )
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable for the next login;
     * the loading indicator is hidden because disposed chains may not report that they stopped.
     */
    open fun clearLoginDisposable() {
        loginDisposable.clear()
        showLoading?.value = false
    }

    /**
     * Built once on first access and shared by every login. The Boolean result tells whether the
     * server requires a password change.
     */
    val login: Single<Boolean> by lazy {
        saveUserCredentials()
            // 2) Check that the server is accessible and check the server address for the connection url
            .andThen(networkRepository.isServerAccessible())
            .doOnSubscribe { isServerAccessible = true }
            .doOnError {
                isServerAccessible = false
                showLoginNoInternetErrorMessage()
            }
            .andThen(checkServerAddress(true))
            .onErrorResumeNext { error ->
                if (error is LoginError && error.reason == 3) {
                    checkServerAddress(false)
                } else {
                    Completable.error(error)
                }
            }
            // 3) connect to the UCI server
            .andThen(Completable.fromCallable {
                // Runs only after the address check succeeded over HTTPS or HTTP.
                uciRepository.createAndConnect(true, true, false)
            })
            // 4) request uci:SystemRequests and check server version
            .andThen(requestAndCheckServerVersion())
            // 5) check from uci:AccountRequests whether a password change is required
            .andThen(
                Single.fromCallable {
                    uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                    uciRepository.getRequestsWithInit(UciAccountRequests::class.java).passwordChangeRequired
                }
            )
            .doFinally {
                isLoginEnabled.set(true)
                isLoginProcessActive = false
            }
    }
}
