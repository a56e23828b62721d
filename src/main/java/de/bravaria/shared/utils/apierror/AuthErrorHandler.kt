/*
 * Decides whether a failure is an authentication error and, if so, ends the signed-in session.
 * isAuthError accepts two forms: a UcpConnectionFailedException with code 3, or a throwable whose
 * direct cause is an XMPP error of type AUTH. Both forms run disconnect before returning true.
 * disconnect stops the listener service, logs out of SIP, and resets or logs out each injected
 * repository. It then posts true to the shared backToLogin LiveData for observers.
 */
package de.bravaria.shared.utils.apierror

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.jalnotia.logging.LoggerFactory

import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.log.DefaultLogCategory

import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.StanzaError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthErrorHandler : KoinComponent {
    private val sipService : SipService by inject()
    private val journalRepo: JournalSyncRepository by inject()
    private val uciRepo: UciRepository by inject()
    private val userDataRepo: UserDataRepository by inject()
    private val dbRepo: DbRepository by inject()
    private val log by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(
            AuthErrorHandler::class.java,
            DefaultLogCategory.UCI
        )
    }



    fun isAuthError(throwable: Throwable): Boolean {
        if (throwable is UcpConnectionFailedException) {
            log.error{"isAuthError: Received UcpConnectionFailedException, code = ${throwable.code}"}
            // Any other code returns false with no cleanup, even though it was logged as an error.
            return if (throwable.code == 3) {
                disconnect()
                true
            } else {
                false
            }
        }

        // Only the direct cause is inspected; a throwable that is itself an XMPP error, or wraps
        // one deeper, returns false.
        val cause = throwable.cause as? XMPPException.XMPPErrorException ?: return false

        if (cause.stanzaError.type != StanzaError.Type.AUTH) {
            return false
        }

        log.error {"isAuthError: Received xmpp auth error - disconnect and navigate to login screen"}
        disconnect()
        return true
    }

    private fun disconnect() {
        ListenerService.stop()
        SystemServicesManager.systemServicesManager!!.localBroadcastManager.sendBroadcast(Intent("broadcast_stop_listener_service"))
        userDataRepo.needToStopListenerService = true
        sipService.logoutIfNeed()
        ChatModel.deInitialize()
        journalRepo.resetSync()
        uciRepo.disconnectFromUci()
        dbRepo.logout()
        userDataRepo.logout()
        // Posted last, after every cleanup call has returned; postValue may be called from a
        // background thread.
        backToLogin.postValue(true)
    }

    companion object {
        /**
         * Shared by all instances. It starts as false and is never set back to false here.
         */
        val backToLogin = MutableLiveData<Boolean>(false)
    }
}
