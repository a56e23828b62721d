/*
 * Receives Firebase Cloud Messaging callbacks: new registration tokens are stored in the user data
 * repository, and incoming messages are logged and matched by the value under the "type" data key.
 */
package de.bravaria.services

import com.google.firebase.messaging.RemoteMessage
import de.bravaria.service.repository.UserDataRepository
import org.koin.android.ext.android.inject
import timber.log.Timber

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    private val userDataRepository: UserDataRepository by inject()
    override fun onNewToken(token: String) {
        Timber.e("XDNS: Received new Token")
        userDataRepository.firebaseToken = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty()) {
        }

        // A missing key gives null, which falls to the else branch and is logged as "Undefined
        // Type: null".
        val type =  remoteMessage.data[KEY_TYPE]
        Timber.e("XDNS: Received remoteMessage= $remoteMessage | Push Notification of Type = $type")

        try {
            when (type) {
                TYPE_MESSAGE -> {

                }

                TYPE_CALL -> {

                }
                else -> Timber.e("Undefined Type: $type")
            }
        } catch (e: Exception) {
            // Exceptions thrown while handling a type are logged here and not rethrown.
            Timber.e(e)
        }
    }

    companion object {
        /**
         * Firebase-Push-Typen
         */
        const val KEY_TYPE = "type"
        const val TYPE_MESSAGE = "message"
        const val TYPE_CALL = "call"
    }
}
