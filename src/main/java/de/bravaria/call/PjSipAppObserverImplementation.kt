/*
 * Routes callbacks from the PJSIP layer into the app. Registration results go to the injected
 * PjSipInitializerRepository. Incoming calls and call-state changes go to CallController. Media
 * and buddy notifications are only logged. Each forwarding call fetches the Context from Koin with
 * get(), so a Context must be registered there before PJSIP reports anything. The repository is
 * resolved lazily on its first use.
 */
package de.bravaria.call

import android.content.Context

import com.jalnotia.logging.LoggerFactory

import de.bravaria.call.pjsip_utils.PjSipAppObserver
import de.bravaria.call.pjsip_utils.PjSipBuddy
import de.bravaria.call.pjsip_utils.PjSipCall
import de.bravaria.service.repository.PjSipInitializerRepository
import de.bravaria.utils.extensions.callState
import de.bravaria.utils.log.DefaultLogCategory

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import jalmenia.OnIncomingCallParam

object PjSipAppObserverImplementation : PjSipAppObserver, KoinComponent {

    private val pjSipInitializerRepository by inject<PjSipInitializerRepository>()

    private val log by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(this::class.java, DefaultLogCategory.SIP)
    }

    override fun notifyRegState(code: Int, reason: String, expiration: Int) {
        log.info {
            "notifyRegState: PJSIP reg state: code = [$code], reason = [$reason], expiration = [$expiration]"
        }
        when {
            // Integer division sends every 2xx code here, for example 200 / 100 = 2 and 299 / 100
            // = 2.
            code / 100 == 2 -> { // successful registration
                pjSipInitializerRepository.notifyRegState(get() as Context)
            }
            // Only 401 and 403 count as authentication failures.
            code == 403 || code == 401 -> { // authentication error
                pjSipInitializerRepository.sipAuthError(get() as Context)
            }
            else -> {
                pjSipInitializerRepository.sipTimeout(get() as Context)
            }
        }
    }

    override fun notifyIncomingCall(call: PjSipCall, onIncomingCallParam: OnIncomingCallParam) {
        log.info {
            "notifyIncomingCall: PJSIP incoming call: " +
                    "call state = [${call.callState}], " +
                    "onIncomingCallParam: call id = [${onIncomingCallParam.callId}]"
        }

        CallController.incomingSipCall(get() as Context, call, onIncomingCallParam)
    }

    override fun notifyCallState(call: PjSipCall) {
        log.info { "notifyCallState: PJSIP incoming call: call state = [${call.callState}]" }
        CallController.onSipCallStateChanged(call)
    }

    override fun notifyCallMediaState(call: PjSipCall) {
        log.info { "notifyCallMediaState: PJSIP call media: call state = [${call.callState}]" }
    }

    override fun notifyBuddyState(buddy: PjSipBuddy) {
        log.info { "notifyBuddyState: PJSIP buddy state: buddy = [$buddy]" }
    }
}
