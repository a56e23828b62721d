/*
 * Shows and edits the signed-in user's profile (names, email, password and avatar) and writes
 * changes back to the server. Profile data and the avatar load in parallel after creation, and the
 * loaded user is what later saves copy from, so saving, removal and dirty tracking wait until that
 * load succeeds. Saving validates the form and, if a new password is given, first confirms the old
 * one through a login call, then sends the update; a password change ends by restarting the app.
 * Picked images are rotated, cropped to 500x500, compressed to JPEG and uploaded through UCI
 * requests on the background handler.
 */
package de.bravaria.profile

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import de.bravaria.R
import de.bravaria.api.SetUrlFailedException
import de.bravaria.api.user.LoginRequest
import de.bravaria.api.user.UserManager
import de.bravaria.api.user.model.User
import de.bravaria.core.mvvm.BaseActivity
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests
import de.bravaria.integration.uci.java.v30.types.Image
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.ui.main.MainActivity
import de.bravaria.utils.UciUtils
import de.bravaria.utils.extensions.getExtension
import de.bravaria.utils.extensions.networkRequest
import de.bravaria.utils.extensions.plusAssign
import de.bravaria.utils.log.FileLogger

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.io.ByteArrayOutputStream
import java.util.Locale

import kotlinx.android.synthetic.main.activity_profile.*

import org.koin.core.inject

import retrofit2.HttpException

import timber.log.Timber

/**
 * Text watchers on every input set isDataDirty, and the setter below ignores them until
 * loadedUserData is set, so filling the form from the server does not mark it dirty.
 */
class ProfileActivity : BaseActivity() {

    private val userManager: UserManager by inject()
    private val userDataRepository: UserDataRepository by inject()

    private val uciRepository: UciRepository by inject()

    /**
     * Gates the removal dialog; it becomes true when a non-empty avatar loads or an upload
     * succeeds, and false after a successful removal.
     */
    private var hasProfilePicture = false

    // Changes only count once the user data has been loaded
    override var isDataDirty = false
        set(value) {
            if (loadedUserData != null) {
                field = value
            }
        }

    /**
     * Stays null until loadCurrentProfileData succeeds; saveData and removeProfilePicture do
     * nothing while it is null, and saves send a copy of it.
     */
    private var loadedUserData: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Listeners are attached before any data arrives, so the later setText calls in populate
        // pass through them.
        initViews()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.profile_toolbar_title)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Both loads start here, after onCreate has set the layout, because each touches views
        // from that layout.
        loadCurrentProfilePic()
        loadCurrentProfileData()
    }

    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        // Returning true marks the menu event as handled, so it is not passed on to the base
        // class.
        R.id.save -> {
            saveData()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun saveData() {
        loadedUserData?.run {
            // Kept nullable because null later means the password stays unchanged, which the
            // update and the success handler both rely on.
            var newPassword: String? = input_new_password.text.toString()
            val oldPassword = input_old_password.text.toString()

            val firstName = input_firstname.text.toString()
            val lastName = input_lastname.text.toString()
            val eMail = input_email.text.toString()
            // True when the verify field shows no error, that is when the new and verify fields
            // match as the watchers last checked.
            val verifyPasswordError = input_verify_password_wrapper.error == null

            // Checks run in this order and the first failure shows its message and stops the save.
            if (firstName.isBlank()) {
                showSnackbarError(R.string.profile_error_firstname_empty)
                return
            }
            if (lastName.isBlank()) {
                showSnackbarError(R.string.profile_error_lastname_empty)
                return
            }
            if (input_email_wrapper.error != null) {
                showSnackbarError(R.string.profile_email_invalid)
                return
            }
            // An empty new password with matching verify text means no password change. If the
            // verify field still holds text such as "abc" while the new one is empty, the fields
            // differ and the password checks below run and reject it.
            if (newPassword.isEmpty() && verifyPasswordError) {
                newPassword = null
            } else {
                if (oldPassword.isEmpty()) {
                    showSnackbarError(R.string.profile_old_password_incorrect)
                    return
                }
                if (newPassword.length < MIN_PASSWORD_LENGTH) {
                    showSnackbarError(R.string.profile_password_error_too_short)
                    return
                }
                if (!verifyPasswordError) {
                    showSnackbarError(R.string.profile_password_error_no_match)
                    return
                }
            }

            // A null or blank stored language is replaced by the device language, for example "de"
            // on a German device.
            val language = this.language?.takeIf { it.isNotBlank() } ?: Locale.getDefault().language
            val userUpdate = copy(
                password = newPassword,
                email = eMail,
                firstName = firstName,
                familyName = lastName,
                language = language
            )
            progress_bar.visibility = View.VISIBLE
            if (newPassword == null) {
                executeUserUpdate(userUpdate, this)
            } else {
                // The old password is checked by logging in with it; only on success is the update
                // sent. An HTTP 400 from this login is shown as a wrong old password.
                compositeDisposable +=
                        userManager.login(login, oldPassword)
                                .networkRequest()
                                .subscribe({
                                   executeUserUpdate(userUpdate, this)
                                }, {
                                    Timber.e(it, "Failed to verify old password")
                                    progress_bar.visibility = View.GONE
                                    when {
                                        it is HttpException && it.code() == 400 -> {
                                            showSnackbarError(R.string.profile_old_password_incorrect)
                                        }
                                        it is SetUrlFailedException -> showSnackbarError(R.string.server_connection_failed)
                                        else -> showSnackbarError(R.string.no_internet)
                                    }
                                })
            }
        }
    }

    private fun executeUserUpdate(userUpdate: User, currentData: User) {
        val newPassword = userUpdate.password
        // The password is read from the update before the call so the success handler knows
        // whether a password change was made.
        compositeDisposable +=
                userManager.saveUser(currentData.id, userUpdate)
                        .networkRequest()
                        .doOnTerminate { progress_bar.visibility = View.GONE }
                        .subscribe({
                            if (newPassword != null) {
                                // The new password is stored in both repository fields before the
                                // restart, so the restarted app uses it.
                                userDataRepository.passwordUci = newPassword
                                userDataRepository.passwordUciRelog = newPassword
                                restartApp()
                            } else {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }, {
                            // Passes saveData along with the error, so a retry runs the whole
                            // validation and save again.
                            showSnackbarError(R.string.profile_save_failed, ::saveData)
                        })
    }

    private fun restartApp() {
        // After a password change the user must dismiss this dialog; dismissal schedules
        // MainActivity to start about 100 ms later through AlarmManager and then ends the process
        // with System.exit.
        val builder = AlertDialog.Builder(this@ProfileActivity)
        builder.setTitle(R.string.profile_password_changed_dialog_title)
        builder.setMessage(R.string.profile_password_changed_dialog_text)
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setOnDismissListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            // FLAG_CANCEL_CURRENT replaces any pending intent already registered under this
            // request code.
            val mPendingIntent = PendingIntent.getActivity(applicationContext, 222222, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
            System.exit(0)
        }
        builder.show()
    }

    private fun loadCurrentProfilePic() {
        // Runs on backgroundHandler so the UCI call stays off the main thread; results go back to
        // the UI through runOnUiThread.
        backgroundHandler.post {
            val uciRequests = try {
                uciRepository.getRequestsWithInit(UciUserStateRequests::class.java)
            } catch (e: UciException) {
                // On failure the error is shown with this method as its action, and the rest of
                // the task is skipped.
                runOnUiThread { showSnackbarError(R.string.profile_image_error_cannot_be_loaded, ::loadCurrentProfilePic) }
                return@post
            }

            // Override CircleImageView's default placeholder if portrait data has been received
            uciRequests.avatarImage?.data
                ?.takeIf { it.isNotEmpty() }
                ?.let {

                    // A null or empty avatar leaves the layout's placeholder and hasProfilePicture
                    // false, so long-press removal stays disabled.
                    hasProfilePicture = true
                    val bitmapAvatarImage = BitmapFactory.decodeByteArray(it, 0, it.size)
                    runOnUiThread { profile_image.setImageBitmap(bitmapAvatarImage) }
                }
        }
    }

    private fun loadCurrentProfileData() {
        progress_bar.visibility = View.VISIBLE
        // Single.zip waits for both the user and the nonce request, and emits one pair only if
        // both succeed; any single failure goes to the error handler.
        compositeDisposable +=
                Single.zip(
                    userManager.user,
                    userManager.nonce,
                    BiFunction<User, LoginRequest, Pair<User, LoginRequest>> { userData, loginRequest -> userData to loginRequest }
                )
                        .networkRequest()
                        .doFinally { progress_bar.visibility = View.GONE }
                        .subscribe({ (userData, loginRequest) ->
                            populate(userData, loginRequest.isActiveDirectoryActive)
                            // Set after populate on purpose: setText in populate fires the text
                            // watchers, and with loadedUserData still null their isDataDirty
                            // writes are dropped.
                            loadedUserData = userData
                        }, {
                            // A URL setup failure shows a server message with no retry; any other
                            // error offers a reload through this method.
                            when (it) {
                                is SetUrlFailedException -> showSnackbarError(R.string.server_connection_failed)
                                else -> showSnackbarError(R.string.profile_data_error_cannot_be_loaded, ::loadCurrentProfileData)
                            }
                        })
    }

    private fun populate(userData: User, isActiveDirectoryActive: Boolean) {
        input_firstname.apply {
            isEnabled = true
            setText(userData.firstName)
        }
        input_lastname.apply {
            isEnabled = true
            setText(userData.familyName)
        }
        input_email.apply {
            // When Active Directory is active, email and all three password fields are disabled,
            // so only the names can be edited.
            isEnabled = !isActiveDirectoryActive
            setText(userData.email)
        }
        // The login ID is filled but its enabled state is never changed here.
        input_login_id.setText(userData.login)

        input_old_password.isEnabled = !isActiveDirectoryActive
        input_new_password.isEnabled = !isActiveDirectoryActive
        input_verify_password.isEnabled = !isActiveDirectoryActive
    }

    private fun initViews() {
        profile_image_wrapper.setOnClickListener { startImagePicker() }
        // Returning true consumes the long press so it does not also trigger the click that opens
        // the picker.
        profile_image_wrapper.setOnLongClickListener {
            showRemoveProfilePictureDialog()
            true
        }
        input_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val matches = Patterns.EMAIL_ADDRESS.matcher(it.toString()).matches()
                    // saveData refuses to save while this error is set, so the email is checked on
                    // every edit rather than at save time.
                    input_email_wrapper.error = if (matches) null else getString(R.string.profile_email_invalid)
                    isDataDirty = true
                }

            }
        })
        input_new_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Lengths 1 to 7 show the too-short error; an empty field shows none, because
                    // empty means no password change. For example, "abc" is flagged and "abcdefgh"
                    // is not.
                    val matchesLength = it.length in 1..7
                    input_new_password_wrapper.error = if (matchesLength) getString(R.string.profile_password_error_too_short) else null
                    // The match is checked again here because editing the new password can make it
                    // match or stop matching the verify field.
                    val matches = input_new_password.text.toString() == input_verify_password.text.toString()
                    input_verify_password_wrapper.error = if (matches) null else getString(R.string.profile_password_error_no_match)
                    isDataDirty = true
                }

            }
        })

        input_verify_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Sets the same verify error as the new-password watcher, so both fields keep
                    // it current whichever one is edited.
                    val matches = input_new_password.text.toString() == input_verify_password.text.toString()
                    input_verify_password_wrapper.error = if (matches) null else getString(R.string.profile_password_error_no_match)
                    isDataDirty = true
                }
            }
        })
        input_firstname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //is not used
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //is not used
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    isDataDirty = true
                }

            }
        })
        input_lastname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //is not used
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //is not used
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    isDataDirty = true
                }

            }
        })
        input_old_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //is not used
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //is not used
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    isDataDirty = true
                }

            }
        })
    }

    private fun startImagePicker() {
        val imagePickerIntent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
        startActivityForResult(Intent.createChooser(imagePickerIntent,
            getString(R.string.profile_image_chooser_dialog_title)), REQUEST_CODE_PICK_IMAGE)
    }

    private fun showRemoveProfilePictureDialog() {
        // Does nothing unless an avatar is shown and user data has loaded, since removal needs the
        // user's id.
        if (hasProfilePicture && loadedUserData != null) {
            val builder = AlertDialog.Builder(this@ProfileActivity)
            builder.setTitle(R.string.profile_image_confirm_removal_dialog_title)
            builder.setPositiveButton(android.R.string.ok) { _, _ -> removeProfilePicture() }
            builder.setNegativeButton(android.R.string.cancel, null)
            builder.show()
        } else {
            Timber.i("Ignoring profile picture removal dialog, no profile picture set or user data not loaded")
        }
    }

    /**
     * Only a successful result for this activity's pick request is handled here; other results,
     * and a pick that throws, go on to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {

            if (data == null) return

            try {
                val uri = data.data ?: return

                // TODO dealing with other file formats?

                val supportedImageFileExtensionsLowerCase =
                    SUPPORTED_IMAGE_FILE_EXTENSIONS.map { it.toLowerCase() }
                // Both sides are lowercased, so "photo.JPG" gives "jpg", which matches "JPG" in
                // the list; a null extension matches nothing and is rejected.
                val uriFileExtensionLowerCase = uri.getExtension()?.toLowerCase()


                if (!supportedImageFileExtensionsLowerCase.contains(uriFileExtensionLowerCase)) {
                    showFileExtensionNotSupportedSnackbar()
                    return
                }

                val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri))
                val rotatedBitmap = rotateImageIfNecessary(uri, bitmap)
                // extractThumbnail scales and center-crops to 500x500, and copy makes a mutable
                // ARGB_8888 bitmap, so the rotated source can be recycled right after.
                val resizedBitmap = ThumbnailUtils.extractThumbnail(rotatedBitmap, 500, 500).copy(Bitmap.Config.ARGB_8888, true)
                rotatedBitmap.recycle()
                // The new image is shown before the upload starts and is not reverted if the
                // upload fails.
                profile_image.setImageBitmap(resizedBitmap)
                backgroundHandler.post {
                    try {
                        val uciRequests = uciRepository.getRequestsWithInit(UciUserStateRequests::class.java)
                        val compressedImageStream = ByteArrayOutputStream()
                        // The avatar is sent as JPEG at quality 70, whatever the format of the
                        // picked file was.
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, compressedImageStream)
                        val avatar = Image().apply {
                            this.data = compressedImageStream.toByteArray()
                            mimeType = "image/jpeg"
                        }
                        uciRequests.setAvatarImage(avatar)
                        FileLogger.logUciRequest(UciUserStateRequests::class.java, "setAvatarImage")
                        uciRepository.getRequests(UciUserStateRequests::class.java).setAvatarImage(avatar)
                        showSnackbarSuccess(R.string.profile_image_snackbar_changed_successfully)
                        hasProfilePicture = true
                    } catch (e: UciException) {
                        UciUtils.handleUCIException(e, TAG)
                        showSnackbarError(R.string.profile_image_snackbar_changed_error)
                        Timber.w(e, "UCIException occurred when saving profile pic")
                    }
                }
                // Returns so a handled pick does not reach super.onActivityResult.
                return
            } catch (exc: Exception) {
                showSnackbarError(R.string.profile_image_general_error)
                FileLogger.d("Failed to upload image")
                FileLogger.e(exc)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun rotateImageIfNecessary(dataUri: Uri, bitmap: Bitmap) : Bitmap {
        // The ExifInterface constructor that takes an InputStream needs API 24, so older devices
        // get the bitmap unrotated.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val matrix = Matrix()
            val exif = ExifInterface(contentResolver.openInputStream(dataUri))
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val rotationDegrees = when (orientation) {
                // Undefined or normal orientation returns the bitmap untouched; other values not
                // listed, such as the flip orientations, rotate by 0 degrees.
                ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> return bitmap
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }

            matrix.postRotate(rotationDegrees.toFloat())
            // With filter set to true the bitmap is smoothed while rotating; a 90 degree turn of a
            // 400x300 image gives 300x400.
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The passed bitmap is recycled here unless it was returned as is, so callers must use
            // only the returned bitmap.
            if (rotatedBitmap !== bitmap) bitmap.recycle()
            rotatedBitmap
        } else {
            bitmap
        }
    }

    private fun showFileExtensionNotSupportedSnackbar() {
        // Joins all but the last extension with commas and puts the localized "and" before the
        // last, giving "Gif, JPEG, JPG, PNG, WebP and HEIF" in English. The last entry is read
        // with last(), so the list must not be empty.
        val formattedSupportedFileExtensioons = SUPPORTED_IMAGE_FILE_EXTENSIONS
                .subList(0, SUPPORTED_IMAGE_FILE_EXTENSIONS.size - 1)
                .joinToString(", ") + " ${getString(R.string.and)} ${SUPPORTED_IMAGE_FILE_EXTENSIONS.last()}"
        showSnackbarError(getString(R.string.error_unspported_image_file_format, formattedSupportedFileExtensioons))
    }

    private fun removeProfilePicture() {
        // Needs the loaded user's id; with no loaded user nothing is sent.
        loadedUserData?.run {
            compositeDisposable +=
                    userManager.removeProfileImage(id)
                            .networkRequest()
                            .subscribe({
                                hasProfilePicture = false
                                showSnackbarSuccess(R.string.profile_image_snackbar_removed_successfully)
                                // The placeholder is set through runOnUiThread so the view is
                                // updated on the main thread.
                                runOnUiThread { profile_image.setImageResource(R.drawable.empty_portrait) }
                            }, {
                                when (it) {
                                    is SetUrlFailedException -> showSnackbarError(R.string.server_connection_failed)
                                    else -> showSnackbarError(R.string.profile_image_removal_snackbar_error)
                                }
                                Timber.w(it, "Error occurred when removing profile pic")
                            })
        }
    }

    companion object {
        /**
         * saveData rejects shorter new passwords, and the new-password watcher's 1..7 range shows
         * the error for the same lengths while typing.
         */
        const val MIN_PASSWORD_LENGTH = 8
        /**
         * Must match the code checked in onActivityResult, or picked images are ignored.
         */
        const val REQUEST_CODE_PICK_IMAGE = 7350
        const val TAG = "ProfileActivity"
        /**
         * Compared in lowercase against the picked file's extension; the order here is also the
         * order shown in the unsupported-format message.
         */
        val SUPPORTED_IMAGE_FILE_EXTENSIONS = listOf("Gif", "JPEG", "JPG", "PNG", "WebP", "HEIF")
    }

}
