/*
 * Classifies errors as authentication failures and, when it finds one, tears down the logged-in
 * session and sends the user back to login. isAuthError accepts a UcpConnectionFailedException
 * with code 3, or any throwable whose direct cause is an XMPP error of type AUTH. Both paths call
 * disconnect before returning true. disconnect stops the listener service, then logs out of SIP,
 * chat, journal sync, UCI, the database and user data in that order. It broadcasts a navigation to
 * login only while the app is in the foreground.
 */
package de.bravaria.utils.apierror

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.Main
import de.bravaria.chat.ChatModel
import de.bravaria.config.BroadcastContract
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.JournalSyncRepository
import de.bravaria.service.repository.PjSipInitializerRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.services.ListenerService
import de.bravaria.utils.log.DefaultLogCategory

import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.StanzaError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthErrorHandler : KoinComponent {

    private val pjsipRepo: PjSipInitializerRepository by inject()
    private val journalRepo: JournalSyncRepository by inject()
    private val uciRepo: UciRepository by inject()
    private val userDataRepo: UserDataRepository by inject()
    private val dbRepo: DbRepository by inject()

    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(javaClass, DefaultLogCategory.UCI)
    }

    /**
     * This check has a side effect, because a true result means the session has already been torn
     * down.
     */
    fun isAuthError(throwable: Throwable): Boolean {
        if (throwable is UcpConnectionFailedException) {
            log.error { "isAuthError: Received UcpConnectionFailedException, code = ${throwable.code}" }

            // only connection failure code 3 is treated as an auth error
            return if (throwable.code == 3) {
                disconnect()
                true
            } else {
                false
            }
        }

        // Only the immediate cause is inspected, so a bare XMPPErrorException or one nested deeper
        // returns false.
        val throwableXMPPException = (throwable.cause as? XMPPException.XMPPErrorException) ?: return false
        if (throwableXMPPException.stanzaError.type == StanzaError.Type.AUTH) {
            log.error { "isAuthError: Received xmpp auth error - disconnect and navigate to login screen" }
            disconnect()
            return true
        } else {
            return false
        }
    }

    private fun disconnect() {
        ListenerService.stop()
        // Besides the direct stop call, a local broadcast asks receivers to stop the listener
        // service.
        val stopServiceIntent = Intent("broadcast_stop_listener_service")
        LocalBroadcastManager.getInstance(Main.get()).sendBroadcast(stopServiceIntent)
        userDataRepo.needToStopListenerService = true
        pjsipRepo.logoutIfNeed()
        ChatModel.deInitialize()
        journalRepo.resetSync()

        uciRepo.disconnectFromUci()

        dbRepo.logout()
        userDataRepo.logout()

        navigateToLoginScreen()
    }

    private fun navigateToLoginScreen() {
        // In the background no navigation is sent, although the session is still cleared.
        val isInForeground = Main.get().isInForeground
        if (isInForeground) {
            val intent = Intent("broadcast_navigate_to_login")
            BroadcastContract.sendLocalBroadcast(Main.get(), intent)
        }
    }
}
