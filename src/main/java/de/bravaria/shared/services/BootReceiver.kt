/*
 * On boot completed, starts ListenerService if the user has not quit, is logged in and has a
 * non-blank UCI user name and server; a null intent or any other action does nothing.
 */
package de.bravaria.shared.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import de.bravaria.shared.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BootReceiver : BroadcastReceiver(), KoinComponent {

    private val userDataRepository: UserDataRepository by inject()

    override fun onReceive(context: Context, intent: Intent?) {

        if (intent != null) {
            if (Intent.ACTION_BOOT_COMPLETED == intent.action) {

                val userNameUci = userDataRepository.userNameUci
                val server = userDataRepository.server
                val logged = userDataRepository.isLogged

                // The start happens only up to Android 12L (S_V2); on newer SDK levels this
                // receiver never starts the service.
                if (!userDataRepository.quitClicked && Build.VERSION.SDK_INT <=Build.VERSION_CODES.S_V2) {
                    if (!userNameUci.isNullOrBlank() && !server.isNullOrBlank() && logged) {
                        ListenerService.start(context)
                    }
                }

            }
        }
    }
}
