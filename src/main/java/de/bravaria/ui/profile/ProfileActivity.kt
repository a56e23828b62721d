/*
 * Lets the user edit profile fields, change the password and replace or remove the avatar. The
 * view model drives the screen through LiveData observed in onCreate: validation results become
 * field errors, and events open dialogs, launch the image picker, close the screen or restart the
 * app. Save actions read the raw password fields and the verify field's current error state back
 * from the views and pass them to the view model. A picked image goes through onActivityResult, is
 * EXIF-rotated, cut to a square and shown before the view model gets it.
 */
package de.bravaria.ui.profile

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputLayout

import de.hdodenhof.circleimageview.CircleImageView
import de.bravaria.R
import de.bravaria.core.mvvm.BaseToolbarActivity
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.ProfileActivityBinding
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.extensions.getExtension

import java.util.Locale

import kotlin.system.exitProcess

class ProfileActivity: BaseToolbarActivity<ProfileActivityBinding, ProfileViewModel>() {
    companion object {
        const val TAG: String = "ProfileActivity"
        const val REQUEST_CODE_PICK_IMAGE: Int = 7350
        const val AVATAR_SIZE: Int = 500
        /**
         * Entries are in mixed case and lowercased only at comparison time, so the list may be
         * written in any case.
         */
        val SUPPORTED_IMAGE_FILE_EXTENSIONS: List<String> = listOf(
                "Gif", "JPEG", "JPG", "PNG", "WebP", "HEIF" )
    }

    override val layoutId: Int = R.layout.profile_activity

    /**
     * Each of the three constructor arguments is resolved from Koin's root scope by the
     * parameter's own type.
     */
    override val viewModelFactory: () -> ProfileViewModel = {
        ProfileViewModel(
                getKoin().scopeRegistry.rootScope.get(),
                getKoin().scopeRegistry.rootScope.get(),
                getKoin().scopeRegistry.rootScope.get()
        )
    }

    /**
     * Resolved from Koin only once, on first access; the synchronized lazy makes concurrent first
     * accesses share one instance.
     */
    override val navigator: Navigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().scopeRegistry.rootScope.get<Navigator>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.profile_toolbar_title))
        handleToolbarConfig(ToolbarConfig(getString(R.string.profile_toolbar_title),
                                          ToolbarAction.BACK,
                                          ToolbarState.VISIBLE,
                                          R.menu.save
        ))

        // The emitted value is ignored; each emission disables all six inputs when the view model
        // reports active directory mode and enables them otherwise.
        viewModel.isUserDataReceived().observe(this, Observer {
            val enableInput = !viewModel.isActiveDirectoryActive
            findViewById<EditText>(R.id.input_email).isEnabled = enableInput
            findViewById<EditText>(R.id.input_old_password).isEnabled = enableInput
            findViewById<EditText>(R.id.input_new_password).isEnabled = enableInput
            findViewById<EditText>(R.id.input_verify_password).isEnabled = enableInput
            findViewById<EditText>(R.id.input_firstname).isEnabled = enableInput
            findViewById<EditText>(R.id.input_lastname).isEnabled = enableInput
        })
        // userPic is nullable, so when it is null no observer is registered and the layout's
        // default image stays; a null bitmap shows the empty portrait.
        viewModel.userPic?.observe(this, Observer { bitmap ->
            if (bitmap != null) {
                findViewById<CircleImageView>(R.id.profile_image).setImageBitmap(bitmap)
            } else {
                findViewById<CircleImageView>(R.id.profile_image).setImageResource(R.drawable.empty_portrait)
            }
        })
        viewModel.closeScreenEvent.observe(this, Observer {
            setResult(RESULT_OK)
            finish()
        })
        viewModel.restartAppEvent.observe(this, Observer {
            restartApp()
        })
        viewModel.showSaveDialog.observe(this, Observer {
            showSaveDialog()
        })
        viewModel.isEmailValidAfterChange().observe(this, Observer {
            findViewById<TextInputLayout>(R.id.input_email_wrapper).error = when (it) {
                true  -> null
                false -> getString(R.string.profile_email_invalid)
            }
        })
        viewModel.isNewPassValidAfterChange().observe(this, Observer {
            // This observer and the one below both set the verify field's error, so whichever
            // fires last decides what it shows and what save later reads.
            findViewById<TextInputLayout>(R.id.input_new_password_wrapper).error = when (it.isPassShort()) {
                true  -> getString(R.string.profile_password_error_too_short)
                false -> null
            }
            findViewById<TextInputLayout>(R.id.input_verify_password_wrapper).error = when (it.isPassMatch()) {
                true  -> null
                false -> getString(R.string.profile_password_error_no_match)
            }
        })
        viewModel.isVerifyPassValidAfterChange().observe(this, Observer {
            findViewById<TextInputLayout>(R.id.input_verify_password_wrapper).error = when (it) {
                true  -> null
                false -> getString(R.string.profile_password_error_no_match)
            }
        })
        viewModel.onAvatarClick.observe(this, Observer {
            startImagePicker()
        })
        viewModel.showRemoveAvatarDialog.observe(this, Observer {
            showRemoveDialog()
        })
    }

    /**
     * The restart runs when the dialog is dismissed by any means, not only through OK.
     */
    private fun restartApp() {
        AlertDialog.Builder(this)
                .setTitle(R.string.profile_password_changed_dialog_title)
                .setMessage(R.string.profile_password_changed_dialog_text)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener {
                    val mStartActivity = Intent(applicationContext, MainActivity::class.java)
                    val mPendingIntentId = 222222
                    // FLAG_CANCEL_CURRENT drops any pending intent already registered with this
                    // request code and target, so only the newest restart is scheduled.
                    val mPendingIntent = PendingIntent.getActivity(
                            applicationContext,
                            mPendingIntentId,
                            mStartActivity,
                            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
                    // Indexed assignment calls AlarmManager.set, scheduling MainActivity about 100
                    // ms ahead; exitProcess then ends this process, so the alarm starts the app
                    // afresh.
                    mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = mPendingIntent
                    exitProcess(0)
                }
                .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // The third argument is true when the verify field shows no error, so the match
                // check made by the observers in onCreate decides it.
                viewModel.save(
                        findViewById<EditText>(R.id.input_old_password).text.toString(),
                        findViewById<EditText>(R.id.input_new_password).text.toString(),
                        findViewById<TextInputLayout>(R.id.input_verify_password_wrapper).error == null
                )
                // Returning true marks the item as handled, so the superclass does not see save.
                return true
            }
            else      -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Discard finishes without saving; the neutral button only closes the dialog.
     */
    private fun showSaveDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.profile_ask_for_save)
                .setPositiveButton(R.string.save) { _, _ ->
                    viewModel.save(
                            findViewById<EditText>(R.id.input_old_password).text.toString(),
                            findViewById<EditText>(R.id.input_new_password).text.toString(),
                            findViewById<TextInputLayout>(R.id.input_verify_password_wrapper).error == null
                    )
                }
                .setNegativeButton(R.string.discard) { _, _ ->
                    finish()
                }
                .setNeutralButton(R.string.cancel, null)
                .show()
    }

    private fun showRemoveDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.profile_image_confirm_removal_dialog_title)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    viewModel.removeProfilePicture()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun startImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // The request code ties the result back to the branch in onActivityResult.
        startActivityForResult(
                Intent.createChooser(intent, getString(R.string.profile_image_chooser_dialog_title)),
                REQUEST_CODE_PICK_IMAGE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PICK_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing result intent returns without calling super; a result intent with
                    // no data Uri skips the block and returns too.
                    data ?: return
                    try {
                        data.data?.also { dataUri ->
                            if (SUPPORTED_IMAGE_FILE_EXTENSIONS.map { it.toLowerCase(Locale.getDefault()) } // Only compare lower case!
                                            .contains(dataUri.extension?.toLowerCase(Locale.getDefault()))
                            ) {
                                // decodeStream returns a non-null type here, so a stream that
                                // cannot be decoded throws and ends up in the catch below.
                                val loadedImg: Bitmap = BitmapFactory.decodeStream(
                                        contentResolver.openInputStream(dataUri)
                                )
                                val rotatedImg = rotateImageIfNecessary(dataUri, loadedImg)
                                // Example: a 4000x3000 photo is scaled to about 667x500 and
                                // centre-cropped to 500x500; the copy gives a mutable ARGB_8888
                                // bitmap.
                                val resizedImg = ThumbnailUtils.extractThumbnail(rotatedImg, AVATAR_SIZE, AVATAR_SIZE)
                                        .copy(Bitmap.Config.ARGB_8888, true)
                                // rotatedImg is either the decoded bitmap or its rotated copy,
                                // whose source was already recycled, so this frees whichever is
                                // still held.
                                rotatedImg.recycle() // free memory
                                findViewById<CircleImageView>(R.id.profile_image).setImageBitmap(resizedImg)
                                viewModel.newImageSet(resizedImg)
                            } else {
                                viewModel.showFileExtensionNotSupportedSnackbar()
                            }
                        }
                        // A handled pick returns before super; only a thrown exception falls
                        // through to the super call after the view model is told.
                        return
                    } catch (ex: Exception) {
                        viewModel.onAvatarFailedUpload(ex)
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the input bitmap when no rotation is needed, otherwise a new bitmap, and in that
     * case recycles the input, so callers must use only the returned one.
     */
    private fun rotateImageIfNecessary(dataUri: Uri, bitmap: Bitmap): Bitmap {
        var img = bitmap
        // A second stream is opened because the first one was consumed by decoding; if it opens as
        // null, the image comes back unchanged.
        contentResolver.openInputStream(dataUri)?.also { fileInputStream ->
            val matrix = Matrix()
            // A missing orientation tag reads as NORMAL, so such images are not redrawn.
            val orientation = ExifInterface(fileInputStream).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            )
            // Only images with an explicit non-normal orientation are redrawn
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED && orientation != ExifInterface.ORIENTATION_NORMAL) {
                // Other non-normal values, such as the flip and transpose ones, match no branch
                // and leave the matrix as identity, so the image is still copied unchanged and the
                // original recycled.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90  -> matrix.postRotate(90F)
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180F)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270F)
                }
                // Passing the full width and height with the matrix rotates the whole image; a 90
                // or 270 turn swaps the dimensions, so 4000x3000 becomes 3000x4000.
                img = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
                bitmap.recycle()
            }
        }
        return img
    }

    /**
     * super is not called, so pressing back does not finish the screen here; only the typed old
     * password is passed to the view model.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed(
                findViewById<EditText>(R.id.input_old_password).text.toString()
        )
    }
}
