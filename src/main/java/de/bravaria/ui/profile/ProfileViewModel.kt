/*
 * Backs a profile editing screen. On init it shows the stored avatar and loads the user together
 * with a login nonce, keeping a copy of the user to detect unsaved edits. Text-change callbacks
 * validate the email and password fields and report results through single-shot events the view
 * observes. Save checks the names and those error flags, then asks ChangeUserDataHelper for either
 * a password change or a plain user update, passing in restartAppEvent or closeFragmentEvent.
 * Avatar upload and removal go through AvatarRepository; their subscriptions are added to
 * disposables and also returned to the caller.
 */
package de.bravaria.ui.profile

import android.text.Editable

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.user.LoginRequest
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.api.user.model.PassError
import de.bravaria.shared.api.user.model.User
import de.bravaria.shared.service.repository.AvatarRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.utils.ChangeUserDataHelper
import de.bravaria.utils.ImageSource
import de.bravaria.utils.strings

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.io.InputStream
import java.util.Locale

import org.apache.commons.validator.routines.EmailValidator

class ProfileViewModel(private val userManager: UserManager,
                       private val userDataRepository: UserDataRepository,
                       private val avatarRepository: AvatarRepository) : BaseViewModel() {

    companion object {
        /**
         * Kept in display case for the error message; isFileExtensionSupported lowercases both
         * sides, so "jpg" and "JPG" both match.
         */
        val SUPPORTED_IMAGE_FILE_EXTENSIONS = listOf("Gif", "JPEG", "JPG", "PNG", "WebP", "HEIF")
    }

    /**
     * Taken from the nonce response in loadCurrentUserData and stays false until that load
     * succeeds.
     */
    var isActiveDirectoryActive = false
    /**
     * Baseline for isDataDirty, stored as a separate copy from the object held in user; it stays
     * null until a load succeeds.
     */
    private var oldUser: User? = null
    val user = MutableLiveData<User>()

    val profileImage = ObservableField<ImageSource>()

    var isUserDataReceived = SingleLiveEvent<Void>()
    var closeFragmentEvent = SingleLiveEvent<Void>()
    var restartAppEvent = SingleLiveEvent<Void>()
    var isEmailValidAfterChange = SingleLiveEvent<Boolean>()
    var isNewPassValidAfterChange = SingleLiveEvent<PassError>()
    var isVerifyPassValidAfterChange = SingleLiveEvent<Boolean>()
    var onAvatarClick = SingleLiveEvent<Void>()
    var showRemoveAvatarDialog = SingleLiveEvent<Void>()

    /**
     * Last values accepted by the helper callbacks, or empty when the helper returns null; each
     * one is checked against the other and read by isDataDirty.
     */
    private var newPass = ""
    private var verifyPass = ""

    override fun onInit(param: Any?) {
        super.onInit(param)
        loadCurrentUserPic()
        loadCurrentUserData()
    }

    private fun loadCurrentUserPic() {
        profileImage.set(ImageSource.RepositoryOwnSource(userDataRepository.profileImageHash ?: ""))
    }

    private fun loadCurrentUserData() {
        val website = userDataRepository.server
        val port = userDataRepository.webPort

        // No request is made without both values, so user stays null and save and onImageLongClick
        // then do nothing.
        if (website.isNullOrEmpty() || port.isNullOrEmpty()) {
            showSnackbarError(strings[R.string.server_connection_failed])
            return
        }

        val user = userManager.getUser()
        val nonce = userManager.getNonce()

        // The two requests are combined, so the success branch only runs once both have returned,
        // and a failure in either goes to the error branch.
        Single.zip(user, nonce, BiFunction<User, LoginRequest, Pair<User, LoginRequest>> { loadedUser, loginRequest -> Pair(loadedUser, loginRequest) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // An exception thrown here is delivered to the error callback, so being
                    // offline shows the generic "cannot be loaded" message, because it is not a
                    // SetUrlFailedException.
                    if (!isOnline()) throw NoInternetConnectionException()
                }
                .defaultSubscribeBy(
                        {
                            val errorMessage = if (it is SetUrlFailedException) R.string.server_connection_failed else R.string.profile_data_error_cannot_be_loaded
                            showSnackbarError(strings[errorMessage])
                        },
                        {
                            isActiveDirectoryActive = it.second.isActiveDirectoryActive()
                            this.user.value = it.first
                            // The copy is taken after user is set so that both start out equal and
                            // isDataDirty begins as false.
                            oldUser = it.first.copy()
                            isUserDataReceived.call()
                        },
                        { isLoading -> showLoading?.value = isLoading }
                ).let(disposables::add)
    }

    /**
     * Checks run in a fixed order and only the first failure is shown; for example, a blank first
     * name together with a bad email reports only the first name.
     */
    private fun fieldsValidated(isPassErrorEmpty: Boolean, isEmailErrorEmpty: Boolean): Boolean {
        if (user.value?.firstName.isNullOrBlank()) {
            showSnackbarError(strings[R.string.profile_error_firstname_empty])
            return false
        }

        if (user.value?.familyName.isNullOrBlank()) {
            showSnackbarError(strings[R.string.profile_error_lastname_empty])
            return false
        }

        if (!isPassErrorEmpty) {
            showSnackbarError(strings[R.string.profile_password_error_no_match])
            return false
        }

        if (!isEmailErrorEmpty) {
            showSnackbarError(strings[R.string.profile_email_invalid])
            return false
        }

        return true
    }

    /**
     * The newPass parameter shadows the field. If the helper returns a password, the password
     * change runs with the restart event. Otherwise a plain update runs only when no new password
     * was typed and there is no password error. A rejected non-empty new password saves nothing.
     */
    fun save(oldPass: String, newPass: String, isPassErrorEmpty: Boolean, isEmailErrorEmpty: Boolean) {
        val user = user.value ?:return
        if (!fieldsValidated(isPassErrorEmpty, isEmailErrorEmpty)) return
        closeKeyboard()
        val password = ChangeUserDataHelper.validatePassword(oldPass, newPass, isPassErrorEmpty, this, true)
        if (password != null) {
            ChangeUserDataHelper.saveNewPassword(oldPass, password, this, user, userManager, userDataRepository, restartAppEvent)
        } else if (newPass.isEmpty() && isPassErrorEmpty) {
            ChangeUserDataHelper.executeUserUpdate(user, this, userManager, userDataRepository, closeFragmentEvent)
        }
    }

    fun emailAfterTextChanged(emailEditable: Editable?) {
        // A null Editable turns into the text "null", which the validator rejects.
        isEmailValidAfterChange.call(EmailValidator.getInstance().isValid(emailEditable.toString()))
    }

    fun onImageClick() {
        onAvatarClick.call()
    }

    fun onImageLongClick() {
        // Removal is offered only when the data has loaded and a stored image hash exists.
        if (user.value == null || userDataRepository.profileImageHash.isNullOrEmpty()) {
            log.info { "Ignoring profile picture removal dialog, no profile picture set or user data not loaded" }
            return
        }
        showRemoveAvatarDialog.call()
    }

    /**
     * The stream is opened lazily through openImage. The returned disposable is also tracked in
     * disposables, so it is cleared with the view model, and the caller can cancel it earlier.
     */
    fun newImageSet(openImage: () -> InputStream): Disposable {
        val disposable = avatarRepository
            .setMyAvatar(openImage)
            .defaultSubscribeBy(
                { throwable ->
                    showSnackbarError(strings[R.string.profile_image_general_error])
                    log.error(throwable) { "onAvatarFailedUpload: Failed to upload image" }
                },
                {
                    showSnackbarSuccess(strings[R.string.profile_image_snackbar_changed_successfully])
                    loadCurrentUserPic()
                },
                logIfError = false
            )

        disposables.add(
            disposable
        )

        return disposable
    }

    fun removeProfilePicture(): Disposable {
        val removePic = avatarRepository
            .removeMyAvatar()
            .defaultSubscribeBy(
                {
                    log.error(it) { "Error occurred when removing profile pic" }
                    val errMsg = if (it is SetUrlFailedException) R.string.server_connection_failed else R.string.profile_image_removal_snackbar_error
                    showSnackbarError(strings[errMsg])
                },
                {
                    log.info { "User avatar removed" }
                    // After removal the placeholder drawable is shown directly instead of
                    // reloading from the stored hash.
                    profileImage.set(ImageSource.ResourceSource(R.drawable.empty_portrait))
                    showSnackbarSuccess(strings[R.string.profile_image_snackbar_removed_successfully])
                }
            )

        disposables.add(
            removePic
        )

        return removePic
    }

    fun newPassAfterTextChanged(newPassEditable: Editable?) {
        newPass = ChangeUserDataHelper.newPassAfterTextChanged(newPassEditable.toString(), verifyPass, isNewPassValidAfterChange) ?: ""
    }

    fun verifyPassAfterTextChanged(verifyPassEditable: Editable?) {
        verifyPass = ChangeUserDataHelper.verifyPassAfterTextChanged(verifyPassEditable.toString(), newPass, isVerifyPassValidAfterChange) ?: ""
    }

    fun isFileExtensionSupported(extension: String): Boolean {
        // Both sides use the default locale, so the comparison ignores case.
        val lowercaseList = SUPPORTED_IMAGE_FILE_EXTENSIONS.map { it.lowercase(Locale.getDefault()) }
        val checkResult = lowercaseList.contains(extension.lowercase(Locale.getDefault()))
        if (!checkResult) {
            showFileExtensionNotSupportedAlert()
        }
        return checkResult
    }

    private fun showFileExtensionNotSupportedAlert() {
        // Builds the list with the localized "and" before the last entry; with the six entries
        // this gives "Gif, JPEG, JPG, PNG, WebP and HEIF". A single entry would appear alone, and
        // an empty list throws.
        val and = SUPPORTED_IMAGE_FILE_EXTENSIONS.lastOrNull() ?: throw IllegalStateException("SUPPORTED_IMAGE_FILE_EXTENSIONS is empty")
        val formats = SUPPORTED_IMAGE_FILE_EXTENSIONS.dropLast(1).joinToString(", ")
            .let { supportedFormats -> if (supportedFormats.isEmpty()) and else supportedFormats + " " + strings[R.string.and] + " " + and }
        val errorMessage = String.format(strings[R.string.error_unspported_image_file_format], formats)
        showSnackbarError(errorMessage)
    }

    /**
     * True if the name or email differs from the loaded snapshot, or if any password field holds
     * text. Before loading, both sides are null, so only the password fields can make this true.
     */
    fun isDataDirty(oldPass: String): Boolean {
        return (
                oldUser?.firstName != user.value?.firstName ||
                oldUser?.familyName != user.value?.familyName ||
                oldUser?.email != user.value?.email ||
                oldPass.isNotEmpty() ||
                newPass.isNotEmpty() ||
                verifyPass.isNotEmpty()
        )
    }
}
