/*
 * Changes a user's password in two chained Rx steps: it logs in again with the old password, and
 * only on success saves the user and copies the new password into the repository. Both steps first
 * check connectivity, show loading through ui.showLoading, add their subscription to
 * ui.disposables and turn errors into snackbar messages. The remaining functions validate password
 * input and push live validation results into SingleLiveEvents.
 */
package de.bravaria.utils

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.api.user.model.PassError
import de.bravaria.shared.api.user.model.User
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import de.bravaria.shared.utils.extensions.isOnline

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

import java.net.HttpURLConnection
import java.util.Locale

class ChangeUserDataHelper {

    companion object {

        /**
         * Shared by validatePassword and newPassAfterTextChanged, so both use the same length
         * rule.
         */
        private const val MIN_PASSWORD_LENGTH = 8

        val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

        fun saveNewPassword(
            oldPass: String,
            newPass: String?,
            ui: BaseViewModel,
            user: User,
            userManager: UserManager,
            userDataRepository: UserDataRepository,
            callback: SingleLiveEvent<Void>
        ) {
            // Falls back to the device language when the stored language is null or blank.
            user.language = if (user.language?.isNotBlank() == true) user.language else Locale.getDefault().language

            // Set before the login check so that the User later passed to saveUser carries the new
            // password.
            user.password = newPass
            ui.showLoading?.value = true

            // Saving runs only from the login success path; if login fails, a snackbar is shown
            // and callback is never called.
            checkLoginWithOldPassword(userManager, user, oldPass, ui, object : OnLoginSuccess {
                override fun call() {
                    executeUserUpdate(user, ui, userManager, userDataRepository, callback)
                }
            })
        }

        private fun checkLoginWithOldPassword(userManager: UserManager, user: User, oldPass: String, ui: BaseViewModel, onLoginSuccess: OnLoginSuccess) {
            userManager.login(user.login, oldPass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // fail early when the device is offline
                .doOnSubscribe {
                    // An exception thrown in doOnSubscribe is routed to the error consumer, where
                    // NoInternetConnectionException falls into the final branch and shows
                    // no_internet.
                    if (!isOnline())
                        throw NoInternetConnectionException()
                }
                .doOnTerminate { ui.showLoading?.value = false }
                .subscribe({ onLoginSuccess.call() }) { e ->
                    log.error(e) { "Failed to verify old password" }
                    ui.showLoading?.value = false
                    // A 400 from the login is read as a wrong old password; SetUrlFailedException
                    // means a server connection problem, and every other error shows no_internet.
                    if (e is HttpException && e.code() == HttpURLConnection.HTTP_BAD_REQUEST)
                        ui.showSnackbarError(strings.get(R.string.change_password_failed))
                    else if (e is SetUrlFailedException)
                        ui.showSnackbarError(strings.get(R.string.server_connection_failed))
                    else ui.showSnackbarError(strings.get(R.string.no_internet))
                }.also { ui.disposables.add(it) }
        }

        /**
         * Returns newPass only if every check passes, otherwise null, usually after a snackbar;
         * the when branches run in order, so the first failing rule picks the message.
         */
        fun validatePassword(
            oldPass: String,
            newPass: String,
            isPassErrorEmpty: Boolean,
            errorUi: BaseViewModel,
            newPasswordIsOptional: Boolean = false
        ): String? {
            return when {
                // An empty new password with no mismatch error is silently rejected when the new
                // password is optional; with a mismatch error it falls through and fails the
                // length rule instead.
                newPass.isEmpty() && isPassErrorEmpty -> {
                    if (!newPasswordIsOptional) errorUi.showSnackbarError(strings.get(R.string.change_password_min_required))
                    null
                }
                oldPass.isEmpty() -> {
                    errorUi.showSnackbarError(strings.get(R.string.profile_old_password_incorrect))
                    null
                }
                newPass.length < MIN_PASSWORD_LENGTH -> {
                    errorUi.showSnackbarError(strings.get(R.string.change_password_min_required))
                    null
                }
                isPassErrorEmpty.not() -> {
                    errorUi.showSnackbarError(strings.get(R.string.profile_password_error_no_match))
                    null
                }
                // Example: "abc12345" as both old and new passes the length and match checks but
                // is rejected here.
                oldPass == newPass -> {
                    if (!newPasswordIsOptional) errorUi.showSnackbarError(strings.get(R.string.change_password_must_differ))
                    null
                }
                else -> newPass
            }
        }

        fun executeUserUpdate(
            userUpdate: User,
            ui: BaseViewModel,
            userManager: UserManager,
            userDataRepository: UserDataRepository,
            onCallback: SingleLiveEvent<Void>?
        ) {
            ui.showLoading?.value = true
            userManager.saveUser(userUpdate.id, userUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // fail early when the device is offline
                .doOnSubscribe {
                    if (!isOnline())
                        throw NoInternetConnectionException()
                }
                .doOnTerminate {
                    ui.showLoading?.value = false
                }
                .subscribe({
                    // Only a non-null password is stored, and the same value goes into both
                    // repository fields.
                    userUpdate.password?.let {
                        userDataRepository.passwordUci = it
                        userDataRepository.passwordUciSaveState = it
                    }
                    onCallback?.call()

                }) { e ->
                    when {
                        // A 400 from saveUser means the password is too weak; any other HTTP code
                        // shows a generic save failure.
                        e is HttpException -> ui.showSnackbarError(strings.get(if (e.code() == HttpURLConnection.HTTP_BAD_REQUEST) R.string.profile_too_weak_password else R.string.profile_save_failed))
                        e is SetUrlFailedException -> ui.showSnackbarError(strings.get(R.string.server_connection_failed))
                        else -> ui.showSnackbarError(strings.get(R.string.no_internet))
                    }
                }.also { ui.disposables.add(it) }
        }

        fun newPassAfterTextChanged(
            newPass: String,
            verifyPass: String?,
            isNewPassValidAfterChange: SingleLiveEvent<PassError>
        ): String? {
            // Example: "abc" has length 3, which lies in 1..7, so the first flag is true; an empty
            // string or an 8-character password gives false. The second flag is true when both
            // entries are equal.
            isNewPassValidAfterChange.call(
                PassError(
                    newPass.length in 1 until MIN_PASSWORD_LENGTH,
                    newPass == verifyPass
                )
            )
            return newPass
        }

        fun verifyPassAfterTextChanged(
            verifyPass: String,
            newPass: String?,
            isVerifyPassValidAfterChange: SingleLiveEvent<Boolean>
        ): String? {

            // Emits true only when both entries are equal; null newPass never matches.
            isVerifyPassValidAfterChange.call(verifyPass == newPass)
            return verifyPass
        }

        interface OnLoginSuccess {
            fun call()
        }
    }
}
