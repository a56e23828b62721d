package de.bravaria.shared.services

import com.google.firebase.messaging.RemoteMessage
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.log.DefaultLogCategory
import org.koin.android.ext.android.inject

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(
            javaClass,
            DefaultLogCategory.CORE
        )
    }

    /**
     * Resolved through Koin on first use, not at construction.
     */
    private val userDataRepository: UserDataRepository by inject()


    /**
     * Firebase calls this whenever the registration token changes, so every new token is handed to
     * the repository.
     */
    override fun onNewToken(token: String) {
        log.error { "XDNS: Received new Token" }
        userDataRepository.firebaseToken = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Gets the type of Notification: Call or Message
        val type: String? = remoteMessage.data[KEY_TYPE]
        log.error { "XDNS: Received remoteMessage= $remoteMessage | Push Notification of Type = $type" }

        // Any exception while handling a message is logged and swallowed, so one bad payload never
        // escapes onMessageReceived.
        try {
            // A missing "type" key gives null, which matches neither constant and ends in the else
            // branch, where it is only logged.
            when (type) {
                // Type is call
                TYPE_CALL -> {
                }

                // Type is message
                TYPE_MESSAGE -> {
                }

                else -> {
                    log.error { "Undefined Type: $type" }
                }
            }
        } catch (ex: Exception) {
            log.error(ex) { "" }
        }
    }

    companion object {
        /**
         * Key for gettig the type of Notification from data
         */
        const val KEY_TYPE = "type"

        /**
         * Type if another caller is calling.
         */
        const val TYPE_CALL = "call"

        /**
         * Type if a new message has been received
         */
        const val TYPE_MESSAGE = "message"
    }
}
