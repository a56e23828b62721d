/*
 * Checks whether the app holds Do Not Disturb (notification policy) access and, if not, shows a
 * dialog that can open the matching system settings screen. Either dialog button also moves values
 * from the default shared preferences into an encrypted preferences file, but only while the old
 * file still holds a database version. Each button then stores under KEY_DND_SETTINGS_ISSUED, in
 * that encrypted file, whether the user chose to go to settings.
 */
package de.bravaria.utils

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import de.bravaria.R
import de.bravaria.utils.extensions.copyTo

import timber.log.Timber

/**
 * Boolean in the encrypted preferences: true after the positive button, false after the negative
 * one.
 */
private const val KEY_DND_SETTINGS_ISSUED = "key_dnd_settings_issued"

/**
 * Counts as granted below Android M, where this access check does not exist, and also when no
 * NotificationManager is returned.
 */
fun Context.isDndPermissionGranted(): Boolean =
    (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.let {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || it.isNotificationPolicyAccessGranted
    } ?: true

/**
 * Returns true only when the dialog was shown. It returns false when access is already granted,
 * not applicable or no settings screen resolves. The user's choice arrives later through the
 * button listeners, not through this return value.
 */
fun Context.checkDndPermissionAndShowDialogIfCheckFailed(
    ignoreCallback: PermissionDialogCallback? = null
): Boolean {
    val context = this
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted) {
        val action = Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS
        val intent = Intent(action)
        // If no activity handles the standard action, the same intent is retried with a second
        // action and the default category before giving up.
        if (intent.resolveActivity(context.packageManager) == null) {
            intent.action = "com.meizu.safe.security.SHOW_APPSEC"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
        }
        // With nothing to launch, only a warning is logged and the function falls through to
        // return false.
        if (intent.resolveActivity(context.packageManager) == null) {
            Timber.w("Could not resolve ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS Intent")
        } else {
            AlertDialog.Builder(context).create().apply {
                setTitle(R.string.dialog_title_permissions)
                setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    context.getString(R.string.button_proceed),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            context.startActivity(intent)

                            // This block runs on every click but copies data only while the old
                            // preferences still hold a database version.
                            val oldPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                            // Opens or creates the encrypted file with an AES-256-GCM master key;
                            // reading it back needs the same name and schemes.
                            val newPrefs = EncryptedSharedPreferences.create(
                                context,
                                "secret_shared_prefs",
                                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                                    .build(),
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                            )
                            var oldPrefsAvailable = false
                            // getInt throws when the key holds another type, and that case counts
                            // as no old data. Example: a stored 3 migrates, while a missing key
                            // returns -1 and skips.
                            try {
                                if (oldPrefs.getInt("_kLastDatabaseVersion_", -1) != -1) {
                                    oldPrefsAvailable = true
                                }
                            } catch (exception: Exception) {
                                // ClassCastException might be thrown
                            }
                            if (oldPrefsAvailable) {
                                // The two keys are removed only after the copy so they don't carry
                                // over, and the two flags written next override any copied values.
                                oldPrefs.copyTo(newPrefs)
                                newPrefs.edit().remove("_kPasswordUciSaveState_")
                                    .apply()
                                newPrefs.edit().remove("_kPasswordUci_").apply()
                                newPrefs.edit().putBoolean("_kIsLogged_", false).apply()
                                newPrefs.edit()
                                    .putBoolean("_kisNeedShowLoginMessage_", true)
                                    .apply()
                                // Clearing the old file makes the version check fail on later
                                // clicks, so the copy happens at most once.
                                oldPrefs.edit().clear().apply()
                            }
                            // Set after the settings screen has been started.
                            newPrefs.edit().putBoolean(KEY_DND_SETTINGS_ISSUED, true).apply()
                        }
                    })
                setMessage(
                    context.getString(
                        R.string.dialog_text_permission_dnd,
                        context.getString(R.string.label_permission_dnd)
                    )
                )
                setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    context.getString(android.R.string.cancel),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // The caller's callback runs before the copy and before the dialog is
                            // dismissed.
                            ignoreCallback?.executeCallback()

                            val oldPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                            val newPrefs = EncryptedSharedPreferences.create(
                                context,
                                "secret_shared_prefs",
                                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                                    .build(),
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                            )
                            var oldPrefsAvailable = false
                            try {
                                if (oldPrefs.getInt("_kLastDatabaseVersion_", -1) != -1) {
                                    oldPrefsAvailable = true
                                }
                            } catch (exception: Exception) {
                                // ClassCastException might be thrown
                            }
                            // Same copy as in the positive button, so whichever button is pressed
                            // first moves the old data.
                            if (oldPrefsAvailable) {
                                oldPrefs.copyTo(newPrefs)
                                newPrefs.edit().remove("_kPasswordUciSaveState_")
                                    .apply()
                                newPrefs.edit().remove("_kPasswordUci_").apply()
                                newPrefs.edit().putBoolean("_kIsLogged_", false).apply()
                                newPrefs.edit()
                                    .putBoolean("_kisNeedShowLoginMessage_", true)
                                    .apply()
                                oldPrefs.edit().clear().apply()
                            }
                            // False records that the user declined to open settings.
                            newPrefs.edit().putBoolean(KEY_DND_SETTINGS_ISSUED, false).apply()
                            dismiss()
                        }
                    })
                show()
            }

            return true
        }
    }
    return false
}
