/*
 * Starts ListenerService after the device finishes booting, but only when the user has not quit,
 * the platform is at most Android 12L (API 32), and stored credentials and a login exist.
 */
package de.bravaria.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import de.bravaria.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BootReceiver : BroadcastReceiver(), KoinComponent {

    private val userDataRepository: UserDataRepository by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            // Needs a non-blank UCI user name, a non-blank server and isLogged; on API 33 or later
            // nothing starts whatever these hold.
            val isUserCredentialsAvailable = !userDataRepository.getUserNameUci().isNullOrBlank() && !userDataRepository.getServer().isNullOrBlank() && userDataRepository.isLogged()
            if (!userDataRepository.getQuitClicked() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                if (isUserCredentialsAvailable) {
                    ListenerService.start(context)
                }
            }
        }
    }

}
