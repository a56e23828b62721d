/*
 * Checks Android runtime permissions against the context and asks for missing ones by navigating
 * to a RequestPermissionFragment, which gets the request code and permission array as a Pair
 * argument. Each request method goes through requestPermission, which turns the navigation result
 * into a Boolean for the caller's callback. A null or non-true result counts as denied. Checking
 * the contacts permission also clears a stored decline flag in the injected user data repository
 * when the permission is granted.
 */
package de.bravaria.core.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.shared.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PermissionManagerImpl(private val context: Context, private val navigator: Navigator) :
    KoinComponent, PermissionManager {

    companion object {
        /**
         * Request codes let the fragment match an activity permission result to the request it
         * started.
         */
        const val REQUEST_CODE_USE_SIP_AUDIO = 1338
        const val REQUEST_CODE_CALL_PHONE = 1337
        const val REQUEST_CODE_READ_CONTACTS = 100
    }

    private val userDataRepository: UserDataRepository by inject()

    /**
     * True only when all three are granted. ANSWER_PHONE_CALLS and the version-dependent
     * permissions requested below are not checked here.
     */
    override val hasCorePermissions get() =
        hasPermission(Manifest.permission.USE_SIP) &&
            hasPermission(Manifest.permission.RECORD_AUDIO) &&
            hasPermission(Manifest.permission.READ_PHONE_STATE)

    override val hasCallPhonePermission get() = hasPermission(Manifest.permission.CALL_PHONE)

    override val hasContactsPermission get() =
        hasPermission(Manifest.permission.READ_CONTACTS).also {
            // Reading this property has a side effect: a granted result resets the repository's
            // twice-declined flag.
            if (it) userDataRepository.userTwiceDeclineContactsPermission = false
        }

    override fun requestCallPhonePermission(callback: (Boolean) -> Unit) {
        requestPermission(REQUEST_CODE_CALL_PHONE, arrayOf(Manifest.permission.CALL_PHONE)) {
            callback(it)
        }
    }

    override fun requestCorePermissions(callback: (Boolean) -> Unit) {
        val permissions = mutableSetOf(
            Manifest.permission.USE_SIP,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS,
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions += Manifest.permission.BLUETOOTH_CONNECT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions += Manifest.permission.POST_NOTIFICATIONS
        }
        // If every permission is already held, no fragment is shown and the callback gets true at
        // once.
        if (!permissions.all { hasPermission(it) }) {
            requestPermission(REQUEST_CODE_USE_SIP_AUDIO, permissions.toTypedArray()) {
                callback(it)
            }
        } else {
            callback(true)
        }
    }

    override fun requestContactsPermission(callback: (Boolean) -> Unit) {
        requestPermission(REQUEST_CODE_READ_CONTACTS, arrayOf(Manifest.permission.READ_CONTACTS)) {
            callback(it)
        }
    }

    private fun hasPermission(permission: String) = ContextCompat
        .checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun requestPermission(
        requestCode: Int,
        permissions: Array<String>,
        callback: (Boolean) -> Unit,
    ) {
        navigator.navigate(
            FragmentNavigationData(
                fragmentClass = RequestPermissionFragment::class.java,
                method = Navigator.Method.ADD,
                arg = Pair(requestCode, permissions),
                onResult = { isResult ->
                    callback(isResult == true)
                },
            ),
        )
    }
}
