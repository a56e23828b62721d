/*
 * Backs a settings screen by copying stored user data into observable fields for binding, and by
 * turning item clicks into one-shot events or navigation that the view reacts to. Logout is one
 * shared lazy Completable. It first checks that the server can be reached, then tears down
 * telephony, SIP, chat, sync, database and user data. logOutUser runs it on its own, while
 * loginWithNewData chains it in front of login so new credentials are used only after the old
 * session ends. Log export zips the log files and then lets the view share the archive or save it,
 * and saving comes back through copyFileToDirectory with a destination Uri. Credential inputs are
 * filled from storage at construction, and validate compares them with the stored values to drive
 * areDataTheSame.
 */
package de.bravaria.ui.settings

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import de.bravaria.R
import de.bravaria.about.AboutFragment
import de.bravaria.core.info.ToastInformationData
import de.bravaria.core.mvvm.BaseLoginViewModel
import de.bravaria.core.navigation.ActivityNavigationData
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.repository.AvatarRepository
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.utils.extensions.getFormatDateToServerFormat
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.completeOnErrorAndLog
import de.bravaria.shared.utils.log.FileListEmptyException
import de.bravaria.shared.utils.log.LogManager
import de.bravaria.ui.batteryoptimization.BatteryOptimizationFragment
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.utils.CallHelper
import de.bravaria.utils.strings
import de.bravaria.utils.WhatsNewHelper
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.util.Calendar
import org.acra.ACRA
import org.koin.core.component.inject

class SettingsViewModel : BaseLoginViewModel() {
    /**
     * Koin's inject is lazy, so each dependency is resolved on first access, not at construction.
     */
    private val sipService: SipService by inject()
    private val journalSyncRepository: JournalSyncRepository by inject()
    private val avatarRepository: AvatarRepository by inject()
    private val dbRepository: DbRepository by inject()

    /**
     * These initial values are read once; afterwards the fields change only through the notifyOf
     * methods below, not by watching storage.
     */
    val callBackNumber = ObservableField(userDataRepository.callBackNumber)
    val callThroughNumber = ObservableField(userDataRepository.callThroughNumber)
    val appVersion = ObservableField("8.0.4 (442)")
    val userRingtone = ObservableField(userDataRepository.userRingtoneName)
    /**
     * True while every credential input equals its stored value; it is refreshed only when
     * validate runs.
     */
    val areDataTheSame = ObservableBoolean(true)
    val defaultCallingType = ObservableField(CallHelper.getLocalizedDefaultCallType(userDataRepository))
    /**
     * Two-way switch state; the callback registered in init writes each change to storage and to
     * ACRA.
     */
    val isLoggingEnabled = ObservableBoolean(userDataRepository.isLoggingEnabled)
    val saveLogFileEvent = SingleLiveEvent<File>()
    val shareLogFileEvent = SingleLiveEvent<File>()
    val isDefaultCallingOptionPickerShouldBeShown = SingleLiveEvent<Boolean>()
    val isCallbackNumberEditorShouldBeShown = SingleLiveEvent<Boolean>()
    val isCallthroughNumberEditorShouldBeShown = SingleLiveEvent<Boolean>()
    val isRingtonePickerShouldBeShown = SingleLiveEvent<Boolean>()
    val isWhatsNewShouldBeShown = SingleLiveEvent<String>()
    /**
     * Carries every ExportLogFileAction value so the view can build the chooser; the index the
     * user picks comes back to zipLogFilesAndAttemptExport.
     */
    val exportLogOptionsShouldBeShown = SingleLiveEvent<Array<ExportLogFileAction>>()

    // If the server can't be reached, the local session is cleared offline before the error is passed on.
    private val logout : Completable by lazy {
        // Built once on first use, and the same instance is shared by logOutUser and
        // loginWithNewData.
        networkRepository.isServerAccessible()
            .doOnSubscribe {
                // The flags change as soon as the chain is subscribed, before the server has
                // answered.
                userDataRepository.isLogged = false
                userDataRepository.logoutInProgress = true

            }
            .doOnError {
                // It sits before andThen, so it sees only errors from the server check; the
                // offline teardown runs, the error then skips the merged tasks and reaches the
                // subscriber.
                logoutOffline()
            }
            .andThen(
                Completable.mergeArray(
                    userManager.updateTelephonyState(false),
                    logoutTask { sipService.logoutIfNeed() },
                    logoutTask {
                        // The UCI disconnect gets its own subscription and its result is not
                        // merged, so the steps below go on without waiting for it.
                        logoutTask { uciRepository.disconnectFromUci(true) }
                            .defaultSubscribeBy()
                        // These steps share one fromAction, so an exception in any of them skips
                        // every later step in this block.
                        ChatModel.deInitialize()
                        ListenerService.stop()
                        journalSyncRepository.resetSync()
                        dbRepository.logout()
                        userDataRepository.logout()
                        LogManager.deleteAllZipFiles()
                    }

                )
            )
            .doFinally{
                // doFinally runs after completion, after an error or on dispose, so the
                // in-progress flag is cleared whatever the outcome.
                userDataRepository.logoutInProgress = false
            }
    }


    init {
        // ObservableBoolean calls back on each change of value, so every switch toggle is stored
        // and applied to crash reporting at once.
        isLoggingEnabled.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val switchValue = isLoggingEnabled.get()
                userDataRepository.isLoggingEnabled = switchValue
                ACRA.getErrorReporter().setEnabled(switchValue)
            }
        })


        // The default name is used only when neither a ringtone nor its name is stored;
        // notifyOfRingtoneUpdate makes the shown field match.
        if (userDataRepository.userRingtone == null && userDataRepository.userRingtoneName == null) {
            userDataRepository.userRingtoneName = "BRAVARIA"
            notifyOfRingtoneUpdate("BRAVARIA")
        }

        // Blank or null stored values leave the matching input untouched, so they never overwrite
        // what the field already holds.
        if (!userDataRepository.userNameUci.isNullOrBlank()) userNameInputText.set(userDataRepository.userNameUci)
        if (!userDataRepository.passwordUci.isNullOrBlank()) passwordInputText.set(userDataRepository.passwordUci)
        if (!userDataRepository.server.isNullOrBlank()) serverInputText.set(userDataRepository.server)
        if (!userDataRepository.port.isNullOrBlank()) portInputText.set(userDataRepository.port)
        if (!userDataRepository.webPort.isNullOrBlank()) webPortInputText.set(userDataRepository.webPort)

        // A null stored user name is kept as an empty string.
        previousUciUserName = userDataRepository.userNameUci ?: ""
    }

    /**
     * Plain equality is used, so a null stored value matches only a null input; for example, a
     * stored server of null and an input of "" makes areDataTheSame false. The return value comes
     * from super.validate, not from this comparison.
     */
    override fun validate(): Boolean {
        areDataTheSame.set(
            userNameInputText.get() == userDataRepository.userNameUci
                    && passwordInputText.get() == userDataRepository.passwordUci
                    && serverInputText.get() == userDataRepository.server
                    && portInputText.get() == userDataRepository.port
                    && webPortInputText.get() == userDataRepository.webPort
        )
        return super.validate()
    }

    /**
     * Turns a plain action into a Completable that runs only when subscribed; what happens to a
     * thrown exception is left to completeOnErrorAndLog.
     */
    private fun logoutTask(task: () -> Unit) =
        Completable.fromAction(task)
            .completeOnErrorAndLog()

    /**
     * Runs the whole teardown synchronously with no server round trip. Unlike the online chain, it
     * calls ChatModel.disconnectOffline, passes false to disconnectFromUci and leaves telephony
     * state alone. Nothing here is wrapped, so an exception reaches the caller and skips the
     * remaining steps.
     */
    private fun logoutOffline() {
        ListenerService.stop()

        sipService.logoutIfNeed()

        ChatModel.disconnectOffline()

        journalSyncRepository.resetSync()

        uciRepository.disconnectFromUci(false)

        dbRepository.logout()

        userDataRepository.logout()

        LogManager.deleteAllZipFiles()
    }

    fun logOutUser() {
        log.info { "logOutUser: user presses 'Logout'" }

        // The avatar cache is cleared before the logout result is known, so it is gone even when
        // logout fails.
        avatarRepository.clearAvatarCache()


        // Navigation happens on success and on error. The offline cleanup has already run when an error arrives.
        disposables.add(
            logout
                .defaultSubscribeBy(
                    onError = {
                        log.error(it) { "logOutUser" }
                        navigate(ActivityNavigationData(LoginActivity::class.java, flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    },
                    onComplete = {
                        log.info { "logOutUser: logout success" }
                        userDataRepository.lastTimeLogOut = getFormatDateToServerFormat(Calendar.getInstance().time, userDataRepository)
                        navigate(ActivityNavigationData(LoginActivity::class.java, flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    },
                    requestRunningCallback = {
                        showLoading?.value = it
                    }
                )
        )
    }

    /**
     * Skips the server check and the shared logout chain and navigates at once. Unlike a
     * successful logOutUser, it does not record lastTimeLogOut.
     */
    fun forceLogOutUser(): Boolean {
        log.info { "forceLogOutUser: user presses 'force Logout'" }

        avatarRepository.clearAvatarCache()

        logoutOffline()

        navigate(ActivityNavigationData(LoginActivity::class.java, flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

        return true
    }

    fun loginWithNewData() {
        log.info { "loginWithNewData: 'Login with new data' is clicked" }

        // validate also refreshes areDataTheSame; a false result returns before any logout starts.
        if (!validate()) {
            showSnackbarError(strings.get(R.string.missing_fields_msg))
            return
        }

        avatarRepository.clearAvatarCache()

        // With andThen, a logout error skips login and goes straight to onError, which clears user
        // data and returns to the login screen.
        loginDisposable.add(
            logout
                .andThen(login)
                .defaultSubscribeBy(
                    onError = {
                        showErrorMessageForFailedLogin(it)
                        log.error(it) { "" }
                        disconnectFromUci(isServerAccessible)
                        userDataRepository.logout()
                        navigate(ActivityNavigationData(LoginActivity::class.java, flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    },
                    onSuccess = { isUpdateRequired ->
                        log.info { "loginWithNewData: Server url is " + serverInputText.get() }
                        if (isUpdateRequired) {
                            // When an update is required, the user is left logged out and
                            // disconnected, and showChangePassAlert is raised instead of loading
                            // the global config.
                            userDataRepository.isLogged = false
                            disconnectFromUci()
                            showChangePassAlert.call()
                        } else {
                            getGlobalConfigForPhoneConverter()
                        }
                    },
                    requestRunningCallback = {
                        showLoading?.value = it
                        isLoginProcessActive = it
                    }
                )
        )
    }

    fun onBatteryOptimizationClick() {
        navigate(FragmentNavigationData(BatteryOptimizationFragment::class.java))
    }

    fun exportLogFiles() {
        // The chooser gets the values in declaration order, so the position the view reports is
        // their ordinal.
        exportLogOptionsShouldBeShown.call(ExportLogFileAction.values())
    }

    /**
     * chosenSelection is an ordinal of ExportLogFileAction: 0 is SHARE and 1 is SAVE. Any other
     * value throws when onSuccess indexes the array after zipping.
     */
    fun zipLogFilesAndAttemptExport(chosenSelection: Int) {
        disposables.add(
            LogManager.zipAllLogFiles()
                .defaultSubscribeBy(
                    onError = {
                        if (it is FileListEmptyException) {
                            // An empty log list gets its own message; every other zip failure
                            // shows the generic export error.
                            showInformation(ToastInformationData(strings.get(R.string.settings_export_no_files)))
                        } else {
                            showInformation(ToastInformationData(strings.get(R.string.settings_export_error)))
                        }
                    },
                    onSuccess = {
                        when (ExportLogFileAction.values()[chosenSelection]) {
                            // The zipped file goes to the view; copyFileToDirectory takes the
                            // ContentResolver and Uri for the save step.
                            ExportLogFileAction.SAVE -> saveLogFileEvent.call(it)
                            ExportLogFileAction.SHARE -> shareLogFileEvent.call(it)
                        }
                    },
                    requestRunningCallback = {
                        showLoading?.value = it
                    }

                )
        )
    }

    fun copyFileToDirectory(resolver: ContentResolver, destinationUri: Uri, file: File?) {

        // A null file stops here with the generic error toast and a log entry, and no copy is
        // attempted.
        if (file == null) {
            showInformation(ToastInformationData(strings.get(R.string.settings_export_error)))
            log.error { "copyFileToDirectory: file is null" }
            return
        }


        // Single.create defers the copy until subscription. The whole file is read into memory and
        // written in one call, and any exception becomes onError for the subscriber below.
        val copyAndObserveCopyState : Single<Boolean> =
            Single.create { emitter ->
                try {
                    // Mode "w" opens the destination for writing, and use closes the descriptor
                    // when the block ends.
                    resolver.openFileDescriptor(destinationUri, "w").use { parcelFileDescriptor ->
                        ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor).write(file.readBytes())
                    }
                    emitter.onSuccess(true)
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }

        disposables.add(
            copyAndObserveCopyState
                .defaultSubscribeBy(
                    onError = {
                        log.error(it) { "copyFileToDirectory" }
                        showInformation(ToastInformationData(strings.get(R.string.settings_export_error)))
                    },
                    onSuccess = {
                        log.info { "copyFileToDirectory: File saved successfully" }
                        showInformation(ToastInformationData(strings.get(R.string.settings_export_save_success)))
                    },
                    requestRunningCallback = {
                        showLoading?.value = it
                    }
                )
        )
    }

    fun whatsNewItemClicked() {

        // An empty text is replaced by a fallback message, so the dialog is not sent an empty
        // string.
        WhatsNewHelper.textToShow.defaultSubscribeBy(
            onSuccess = {
                isWhatsNewShouldBeShown.call(
                    it.ifEmpty {
                        strings.get(R.string.whats_new_no_data)
                    },
                )
            },
        )
    }

    fun updateWhatsNewVersion() {
        // Records the version string under lastVersionShownWhatsNew.
        userDataRepository.lastVersionShownWhatsNew = "8.0.4(442)"
    }

    fun aboutItemClicked() {
        navigate(FragmentNavigationData(AboutFragment::class.java))
    }

    fun defaultCallingOptionItemClicked() {
        isDefaultCallingOptionPickerShouldBeShown.call(true)
    }

    fun notifyOfDefaultCallUpdate() {
        // Re-reads the stored default call type, so the choice must already be saved before this
        // is called.
        defaultCallingType.set(CallHelper.getLocalizedDefaultCallType(userDataRepository))
    }

    fun callbackNumberItemClicked() {
        isCallbackNumberEditorShouldBeShown.call(true)
    }

    fun notifyOfCallBackNumberUpdate(newCallbackNumber: String) {
        // Only the shown number changes here; this method does not write it to userDataRepository.
        closeKeyboard()
        callBackNumber.set(newCallbackNumber)
    }

    fun callthroughNumberItemClicked() {
        isCallthroughNumberEditorShouldBeShown.call(true)
    }

    fun notifyOfCallThroughNumberUpdate(newCallThroughNumber: String) {
        closeKeyboard()
        callThroughNumber.set(newCallThroughNumber)
    }

    fun openRingtonePickerDialog() {
        isRingtonePickerShouldBeShown.call(true)
    }

    fun notifyOfRingtoneUpdate(newRingtoneName: String) {
        // Changes only the shown name; init also calls it with the default name.
        userRingtone.set(newRingtoneName)
    }


    /**
     * drawable holds an icon resource id, and toString returns the localized label for text
     * display. The declaration order fixes the ordinals that zipLogFilesAndAttemptExport expects.
     */
    enum class ExportLogFileAction(val drawable: Int) {
        SHARE(drawable = R.drawable.baseline_share_24) {
            override fun toString(): String = strings.get(R.string.settings_export_share)
        },
        SAVE(drawable = R.drawable.baseline_save_alt_24) {
            override fun toString(): String = strings.get(R.string.settings_export_save)
        }

    }
}
