/*
 * Sets up the shared dialog about notification permission using four resource strings. A true
 * dismiss result opens the system's details page for this app, where the user can change the
 * permission.
 */
package de.bravaria.ui.permissionnotifications

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import de.bravaria.R
import de.bravaria.ui.BaseDialogFragment
import de.bravaria.utils.strings

import org.koin.core.component.KoinComponent

class PermissionNotificationsDialogFragment : BaseDialogFragment(), KoinComponent {
    override val dialogHeader: String =
        strings.get(R.string.notification_permission_title)

    override val dialogText: String =
        strings.get(R.string.notification_permission_text)

    override val btnPositiveName: String =
        strings.get(R.string.notification_permission_check_button)

    override val btnNegativeName: String =
        strings.get(R.string.notification_permission_keep_button)

    override val onDismissAction: (Boolean) -> Unit = {
        if(it) {
            // The "package" URI built from the hosting activity's package name decides which app's
            // details page opens.
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity?.packageName, null)
            ).apply {
                startActivity(this)
            }
        }
    }
}
